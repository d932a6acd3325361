/*
 * Bridges a web page's take-picture request to the device camera or to ScanActivity, then
 * compresses, optionally watermarks and uploads the image through TosService, answering the page
 * through the stored BridgeInvocation. up_takePicture resets the per-request state and picks a
 * path. Identify mode launches ScanActivity; otherwise camera permission is checked before the
 * capture intent starts. Results come back through onActivityResult or onRequestPermissionsResult,
 * are routed by request code, and go to one of three compression branches chosen by mCompressType,
 * each ending in uploadBrand2OSS. Success and failure reporting share the counters mSuccessNum and
 * mFailedNum, so each new request must clear them first.
 */
package com.welbelix.supermancall.features.webview.abilities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.lego.client.LegoInitializer
import app.text.util.StringHelper
import app.util3.AppUtils
import app.webview.ability2.BridgeInvocation
import com.welbelix.supermancall.core.storage.cloud.TosService
import com.ralsavex.module.selector.activity.ScanActivity
import com.ralsavex.module.webview.container.buz.bridge.AbilityActivityRequestCode
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import app.log.AppLog
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import webview.container.bridge.ActivityResultListener
import webview.container.bridge.PermissionResultListener
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest

/**
 * One instance holds the state of only the current request; a new up_takePicture call overwrites
 * mTakePicReq and the counters.
 */
@AbilityGroupForWeb
class CameraAbility: WebContainerAbility(), ActivityResultListener, PermissionResultListener {
    companion object {
        const val TAG = "CameraAbility"
    }

    /** 默认最大大小缺省值 */
    private val defMaxSize = 5 * 1024L
    /** 默认目标大小缺省值 */
    private val defTargetSize = 2 * 1024L

    /**
     * 1 压缩
     * 2 中度压缩
     * 其他值 不压缩
     */
    private var mCompressType = 1
    /**
     * Set by decode and sent as decodeStr once both identify-mode results are in.
     */
    private var mDecodeResult: String? = null
    /**
     * Only the first failure of a request reaches the page; later doCallBackFail calls see a count
     * above 1 and return.
     */
    private var mFailedNum = 0
    /**
     * A value of 1 selects scan-and-identify mode, which changes where the image comes from and
     * what both reporting methods send.
     */
    private var mIdentify = 0
    /**
     * Counts successes in identify mode: the scan decode and the upload each add one, and the page
     * is answered on the second.
     */
    private var mSuccessNum = 0
    /**
     * Current request; every response goes through it, so up_takePicture replaces it first.
     */
    private var mTakePicReq: BridgeInvocation<CameraAbility.TakePictureParam>? = null

    /**
     * Remote URL from TosService, sent as picUrl; reset to null for each request.
     */
    var mUploadImgUrl: String? = null
    private val DIR = "scimgs"
    /**
     * Absolute path of the captured or scanned image, reported as localPath; the camera writes
     * into this file, so it must be set before the capture intent starts.
     */
    var imgPath = ""
    /**
     * The three codes differ so that onActivityResult and onRequestPermissionsResult can tell
     * which launch a result belongs to.
     */
    @AbilityActivityRequestCode
    private var permission_code = 0x20
    @AbilityActivityRequestCode
    private var request_code = 0x21
    @AbilityActivityRequestCode
    private var request_code_v2 = 0x22

    /**
     * Returns the input path unchanged when it is empty, when needRemark is not 1 or when there is
     * no host activity. Otherwise it hands the coroutine's continuation to
     * AppUtils.addTextWatermark with a time string and returns the path it delivers.
     */
    private suspend fun addWaterMark(imagePath: String): String {
        if (imagePath.isEmpty()) return imagePath

        val needRemark = mTakePicReq?.data?.needRemark == 1
        if (!needRemark) return imagePath

        val hostActivity = hostActivity ?: return imagePath

        // 尝试获取EXIF时间戳
        var imageTime = try {
            // EXIF DateTime uses the form yyyy:MM:dd HH:mm:ss, so watermark text from EXIF and
            // from the fallback below differ in format.
            val exif = ExifInterface(imagePath)
            exif.getAttribute(ExifInterface.TAG_DATETIME)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // 如果EXIF时间戳为空，则使用文件最后修改时间
        if (imageTime.isNullOrEmpty()) {
            try {
                val file = File(imagePath)
                // lastModified gives 0 for a file it cannot read, which formats as the epoch
                // rather than failing.
                val lastModified = file.lastModified()
                val date = Date(lastModified)
                try {
                    // Minute precision in the pattern yyyy-MM-dd HH:mm; if formatting throws, a
                    // dash becomes the watermark text.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    imageTime = sdf.format(date)
                } catch (e: Exception) {
                    e.printStackTrace()
                    imageTime = "-"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Only a null or empty time skips the watermark; the dash fallback is still drawn.
        return if (!imageTime.isNullOrEmpty()) {
            suspendCoroutineUninterceptedOrReturn<String> { AppUtils.addTextWatermark(imagePath, imageTime, it) }
        } else {
            imagePath
        }
    }

    /**
     * When CAMERA is missing, the answer arrives in onRequestPermissionsResult, which then calls
     * takePicture, so capture starts only once permission is held.
     */
    private fun checkPermission(activity: FragmentActivity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), permission_code)
        } else {
            takePicture()
        }
    }

    private fun comPressImg(path: String) {
        // Path for mCompressType 1: writes the output into the activity cache dir and passes it to
        // uploadBrand2OSS from the listener.
        val builder: Luban.Builder = Luban.with(hostActivity)
        builder.load(path)
        // Luban leaves images under 100 KB uncompressed.
        builder.ignoreBy(100)
        builder.setTargetDir(hostActivity?.cacheDir?.absolutePath)
        builder.setCompressListener(object : OnCompressListener {
            override fun onStart() {}
            override fun onSuccess(compressFile: File?) {
                uploadBrand2OSS(compressFile?.absolutePath!!)
            }
            override fun onError(e: Throwable) {
                // Goes through the failure guard, so it is dropped if a failure was already
                // reported.
                doCallBackFail("图片压缩失败")
            }
        })
        builder.launch()
    }

    /**
     * 中度压缩
     * @param path String
     */
    private fun comPressImgMildCompression(path: String) {
        // Runs on IO while compressImageToSize is awaited; the upload and the failure report are
        // switched back to Main.
        hostActivity?.lifecycleScope?.launch(Dispatchers.IO) {
            try {
                // Non-positive request values fall back to the defaults. maxSize 0 gives 5*1024 =
                // 5120, targetSize -1 gives 2*1024 = 2048, and a maxSize of 3000 stays 3000.
                val maxSize = mTakePicReq?.let { it.data.maxSize.takeIf { size -> size > 0 } } ?: defMaxSize
                val targetSize = mTakePicReq?.let { it.data.targetSize.takeIf { size -> size > 0 } } ?: defTargetSize
                val compressPath = suspendCoroutineUninterceptedOrReturn<String> { AppUtils.compressImageToSize(path, hostActivity!!,
                    maxSize, targetSize, it) }
                withContext(Dispatchers.Main) {
                    uploadBrand2OSS(compressPath)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    doCallBackFail("图片压缩失败")
                }
            }
        }
    }

    /**
     * In identify mode this is one of the two expected successes; empty scan text fails the whole
     * request instead.
     */
    private fun decode(text: String?) {
        if (text.isNullOrEmpty()) {
            doCallBackFail("图片识别失败")
            return
        }
        mDecodeResult = text
        doCallBackSuccess()
    }

    /**
     * Runs on the UI thread so the counter and the response are serialized with doCallBackSuccess.
     * Outside identify mode, localPath is attached to the failure.
     */
    fun doCallBackFail(msg: String?) {
        val activity = hostActivity
        activity?.runOnUiThread {
            mFailedNum ++
            if (mFailedNum > 1) return@runOnUiThread
            if (mIdentify != 1) {
                val data = HashMap<String, String>()
                data["localPath"] = imgPath
                mTakePicReq?.respondWithCode(-1, msg ?: "no msg", data)
            } else {
                mTakePicReq?.respondWithCode(-1, msg ?: "no msg", null)
            }
        }
    }

    /**
     * In identify mode the first success is only counted. The second, from decode or upload in
     * either order, sends picUrl and decodeStr, with "none" for a missing value. Outside identify
     * mode each call responds at once.
     */
    fun doCallBackSuccess() {
        val activity = hostActivity
        activity?.runOnUiThread {
            if (mIdentify == 1) {
                val data = HashMap<String, String>()
                data["picUrl"] = mUploadImgUrl ?: "none"
                data["decodeStr"] = mDecodeResult ?: "none"
                mSuccessNum ++
                // 识码模式下识别结果与上传结果都返回后才回调
                if (mSuccessNum > 1) mTakePicReq?.respondWithCode(0, "success", data)
            } else {
                val data = HashMap<String, String>()
                data["picUrl"] = mUploadImgUrl ?: "none"
                data["localPath"] = imgPath
                mTakePicReq?.respondWithCode(0, "success", data)
            }
        }
    }

    /**
     * Creates an empty timestamp-named file first so FileProvider can expose it as the capture
     * target; an IOException on creation is ignored and the intent still starts.
     */
    private fun takePicture() {
        val path = getFilePath(DIR)
        val captureFile = File(path, StringHelper.appendTimestamp(StringBuilder(), ".png"))

        if (!captureFile.exists()) {
            try {
                captureFile.createNewFile()
            } catch (exception: IOException) {
            }
        }
        imgPath = captureFile.absolutePath
        // The authority string must match a provider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        val fileProviderUri: Uri =
            FileProvider.getUriForFile(hostActivity?.baseContext!!, "com.welbelix.supermancall.imageFileprovider", captureFile)

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileProviderUri)
        // Started from the host fragment, so the result returns through onActivityResult with
        // request_code.
        hostFragment?.startActivityForResult(intent, request_code)
    }

    /**
     * Outside identify mode the page is told success with localPath before the upload starts. When
     * TosService finishes, doCallBackSuccess sends a second response with picUrl.
     */
    fun uploadBrand2OSS(path: String) {
        if (mIdentify != 1) {
            val data = HashMap<String, String>()
            data.put("localPath", imgPath);
            mTakePicReq?.respondWithCode(0, "success", data)
        }

        hostActivity?.lifecycleScope?.launch(Dispatchers.IO) {
            val brand =path
            // This local shadows the imgPath field: the watermarked file is uploaded, while
            // localPath in responses keeps the unmarked path.
            val imgPath = addWaterMark(brand)
            // The object name is a random number from 0 to 999999 followed by a timestamp and
            // .jpg, which makes name collisions within the same moment unlikely.
            val random = Random.nextInt(0, 1000_000)
            val fileName = StringHelper.appendTimestamp(StringBuilder().append(random), ".jpg")
            AppLog.log("fileName:%s", fileName)
            TosService.upload(fileName, imgPath, object :
                TosService.UploadListener {
                // Both listener callbacks go through the UI-thread reporting methods, so whichever
                // thread TosService uses is fine.
                override fun onUploadSuccess(fileName: String, url: String) {
                    mUploadImgUrl = url
                    doCallBackSuccess()
                }

                override fun onUploadFailure(fileName: String, error: Throwable) {
                    doCallBackFail(StringHelper.newBuilderFromString("图片上传失败：").append(error.message).toString())
                }
            })
        }
    }

    /**
     * Prefers the app-specific external files dir when external storage is mounted; otherwise it
     * joins cacheDir, a separator and dir. The directory is created if it is missing.
     */
    fun getFilePath(dir: String?): String? {
        var appCachePath: String? = null
        // 首先判断是否存在 SD 卡
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            // 如果有 SD 卡
            val activity = hostActivity
            if (activity != null) {
                val getExternalFilesDir = activity.getExternalFilesDir(dir)
                if (getExternalFilesDir != null) {
                    appCachePath = getExternalFilesDir.absolutePath
                }
            }
        } else {
            // 没有 SD 卡的情况下保存在私有目录 Cache 目录下
            appCachePath = StringHelper.appendTwoStrings(StringBuilder().append(if (hostActivity == null) null else hostActivity!!.cacheDir), File.separator, dir)
        }
        // 判断目录是否存在
        val file = File(appCachePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        return appCachePath
    }

    /**
     * Both branches end in the same compression switch and differ only in where the path comes
     * from. The camera writes into the file prepared by takePicture, while ScanActivity returns
     * resultPath.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == request_code) {
            // With EXTRA_OUTPUT set, the camera writes the image into the file at imgPath, so the
            // image is read from that file whether or not a data intent is returned. A result
            // that is not RESULT_OK is reported as a failure.
            if (resultCode == Activity.RESULT_OK) {
                when(mCompressType) {
                    1 -> comPressImg(imgPath)
                    2 -> comPressImgMildCompression(imgPath)
                    else -> uploadBrand2OSS(imgPath)
                }
            } else {
                doCallBackFail("拍照已取消")
            }
        } else if (requestCode == request_code_v2) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                // The scan text is handled first. If it is empty, this already reports the single
                // allowed failure, and later failures in this branch are swallowed by the
                // mFailedNum guard.
                decode(data.getStringExtra("resultText"))
                val resultPath = data.getStringExtra("resultPath")
                if (resultPath.isNullOrEmpty()) {
                    doCallBackFail("图片不存在")
                    return
                }
                imgPath = resultPath
                when(mCompressType) {
                    1 -> comPressImg(imgPath)
                    2 -> comPressImgMildCompression(imgPath)
                    else -> uploadBrand2OSS(imgPath)
                }
            } else {
                doCallBackFail("拍照已取消")
            }
        }
    }

    /**
     * Only the first grant result is checked, matching the single CAMERA permission requested; an
     * empty array, as after an interrupted request, counts as denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val activity = hostActivity ?: return
        if (requestCode == permission_code) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture()
            } else {
                doCallBackFail("没有相机权限")
            }
        }
    }

    /**
     * Entry point from the page: clears the counters, URL and path, stores req, then starts either
     * ScanActivity or the camera flow.
     */
    @AbilityMethodForWeb(TakePictureParam::class)
    fun up_takePicture(req: WebViewJsRequest<TakePictureParam>) {
        val param = req.data.toString()
        try {
            val params = HashMap<String, String>()
            params["data"] = ""
            params["description"] = "H5能力: 拍摄照片+识别条码"
            // Wrapped so a failing trace client cannot stop the capture.
            LegoInitializer.client?.trace("LegacyLegoTrace", "up_takePicture", null, params)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        mSuccessNum = 0
        mFailedNum = 0
        mUploadImgUrl = null
        imgPath = ""
        mTakePicReq = req
        val activity = hostActivity
        if (activity != null) {
            mIdentify = req.data.identify
            // Default compression is 1 for identify mode and 2 otherwise.
            if (mIdentify == 1) {
                mCompressType = 1
                val intent = Intent(activity, ScanActivity::class.java)
                hostFragment?.startActivityForResult(intent, request_code_v2)
            } else {
                mCompressType = 2
                checkPermission(activity)
            }
            // The launch only queues the activity, so this runs before any result arrives and a
            // positive compressType overrides the default. identify 0 with compressType 0 uses 2,
            // while identify 1 with compressType 3 skips compression and uploads directly.
            if (req.data.compressType > 0) mCompressType = req.data.compressType
        } else {
            // Without a host activity the request fails at once with code -1.
            req.respondWithCode(-1, null, null)
        }
    }

    /**
     * 调用拍照的入参
     * @property front Int 摄像头朝向
     * @property identify Int 识码
     * @property compressType Int 大于0时生效 1:压缩 2:中度压缩 其他值:不压缩
     */
    data class TakePictureParam(
        @AbilityRequiredFiled val front: Int = 0,
        val compressType: Int = 0, // 大于0时生效 1:压缩 2:中度压缩 其他值:不压缩
        val identify: Int = 0,
        val needRemark: Int = 0,
        val maxSize: Long = 0,
        val targetSize: Long = 0
    ) : WebInvokeParam()
}
