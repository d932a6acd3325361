/*
 * Drives a QR scanning screen: it binds to a ScanView, ties the camera to the surface lifecycle,
 * and passes decode results back to the view. The first time the surface appears, the camera opens
 * only after a camera permission request returns; later surfaces open it directly. Album images go
 * through a storage permission request, an image picker and path resolution from the returned Uri.
 * The path waits in pendingImagePath until a captureHandler exists, then is sent to that handler
 * as a decode message. initCamera replaces cameraManager and captureHandler together and
 * releaseCamera2 clears them, while decodingImage marks an album decode in progress; attachView
 * must run first because every method reads the lateinit view.
 */
package com.ralsavex.module.scanner

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Vibrator
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.RestrictTo
import androidx.fragment.app.FragmentActivity

import com.google.zxing.Result
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.uilib.zxing.ViewfinderView
import com.ralsavex.uilib.zxing.decoding.CaptureActivityHandler

import app.privacy.PrivacyGate
import app.permission2.PermissionChecker2
import app.permission2.PermissionItem2
import app.permission2.PermissionRequestBuilder
import privacy.permission.dialog.ResultCallback
import app.scan.ReplayOnCompletion
import app.scan.ScanPresenter
import app.scan.ScanView
import app.scan.util.UriUtils
import app.ui.widget.scan.camera.CameraManager2
import app.ui.widget.scan.camera.CameraSettings
import app.scan.decode.CaptureHost
import app.util3.AppUtils
import app.common.lego.trace.TraceUtil

/**
 * 二维码扫描 presenter
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class QRCodePresenter(
    private val storagePermissionConf: QRCodeScanner.PermissionConf, // 存储权限
    private val cameraPermissionConf: QRCodeScanner.PermissionConf, // 相机权限
    private val from: String, // 三方页面调用方

    private val zoom: Int?, // 相机缩放值
) : ScanPresenter {
    /**二维码识别之后的回调监听器*/
    private var captureHandler: CaptureActivityHandler? = null

    /**相机工具*/
    private var cameraManager: CameraManager2? = null

    /**扫描页面*/
    private lateinit var view: ScanView

    /**是否第一次surfaceCreated回调*/
    private var isFirstSurface = true

    /**是否正在解码相册图片*/
    private var decodingImage = false

    /**待barcode解码的图片存储路径*/
    private var pendingImagePath: String? = null

    /**提示音*/
    private var beepPlayer: MediaPlayer? = null

    /**surface回调*/
    private val surfaceHolderCallback = lazy {
        // Built lazily on first access in attachView, so one instance is registered with the
        // holder.
        object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // initCamera runs only inside the permission callback. The callback clears
                // isFirstSurface whatever the granted value, and initCamera checks the grant again
                // itself.
                if (isFirstSurface) {
                    requestPermission(
                        createUsageScene(cameraPermissionConf),
                        cameraPermissionConf.description ?: "",
                        Manifest.permission.CAMERA
                    ) {
                        isFirstSurface = false
                        initCamera(holder)
                    }
                } else {
                    initCamera(holder)
                }
                // If captureHandler is still null here, decodePendingImage does nothing and the
                // queued path waits for a later call.
                decodePendingImage()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // With no surface to draw on, the handler and camera are released; the next
                // surfaceCreated reopens them through initCamera.
                releaseCamera2()
            }
        }
    }

    /**扫描回调*/
    private val capture = lazy {
        // One CaptureHost shared by every CaptureActivityHandler built in initCamera, giving the
        // handler access to the view, the current handler and the decode state.
        object : CaptureHost {
            override fun drawViewfinder() {
                view.getFinderView().invalidate()
            }

            /**View显示被解码的有效图片信息的矩形大小*/
            override fun getFramingRectFor(point: Point?): Rect? {
                // Ignores point and always returns the finder view's current framing rectangle.
                return view.getFinderView().framingRect
            }

            override fun isCameraPreviewing(): Boolean {
                // Reports false from decodePendingImage until onResultReceived clears the flag.
                return !decodingImage
            }

            override fun getActivity(): FragmentActivity {
                return view.hostActivity
            }

            override fun getHandler(): Handler? {
                // Returns null after releaseCamera2 until initCamera builds a new handler.
                return captureHandler
            }

            override fun setResultAndFinish(intent: Intent?) {
                // Starts the intent from the host activity; the host itself is not finished here.
                view.hostActivity.startActivity(intent)
            }

            override fun getViewfinderView(): ViewfinderView {
                return view.getFinderView()
            }

            /**
             * Traced with type "1", while onResultReceived traces type "2"; a null result is
             * ignored entirely.
             */
            override fun onDecodeSucceeded(result: Result?) {
                result?.let {
                    TraceUtil.traceWithParams(
                        view.hostActivity.applicationContext,
                        "qrcodeRecogizePage",
                        "qrcodeRecogizeScan",
                        "from",
                        from,
                        "type",
                        "1"
                    )
                    // 播放提示音和震动
                    try {
                        // beepPlayer is null when the ringer was not in normal mode at attach time
                        // or setup failed. Beep or vibration errors are only logged, so the result
                        // still reaches the view.
                        beepPlayer?.start()
                        (view.hostActivity.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(200)
                    } catch (t: Throwable) {
                        AppUtils.logWarnError("QRCodeScanner -> playBeepSoundAndVibrate error", t)
                    }

                    // 回传扫描结果
                    view.onScanResult(result)
                }
            }

            /**
             * Clears the flag decodePendingImage set before sending the image, so
             * isCameraPreviewing reports true again; activity here is getActivity(), the host
             * activity.
             */
            override fun onResultReceived(result: Result?) {
                TraceUtil.traceWithParams(
                    activity.applicationContext,
                    "qrcodeRecogizePage",
                    "qrcodeRecogizeScan",
                    "from",
                    from,
                    "type",
                    "2"
                )
                decodingImage = false
                // A non-null result goes to the view just like a live scan. A null one logs a
                // no-result trace and shows a dialog whose only action dismisses it.
                if (null != result) {
                    view.onScanResult(result)
                    return
                }
                TraceUtil.traceWithParams(
                    activity.applicationContext,
                    "qrcodeRecogizePage",
                    "qrcodeRecogizePicNoResult",
                    "from",
                    from
                )
                CommonDialog.create(
                    view.hostActivity.getString(R.string.scanner_qrcode_no_qrcode),
                    view.hostActivity.getString(R.string.scanner_qrcode_no_qrcode_tips),
                    view.hostActivity.getString(R.string.scanner_qrcode_no_qrcode_ok),
                    false,
                    Gravity.START
                ) {
                    it.dismiss()
                }.show(view.hostActivity.supportFragmentManager, "scanner_qrcode_no_qrcode")
            }
        }
    }

    /**
     * 和view绑定
     */
    override fun attachView(view: ScanView) {
        this.view = view

        // 准备surfaceView
        (view as QRCodeScannerActivity).getSurfaceView().holder.apply {
            addCallback(surfaceHolderCallback.value)
            setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }

        // 初始化提示音
        initBeepSound()
    }

    /**
     * Builds beepPlayer only when the ringer mode is normal and no player exists yet. Silent or
     * vibrate mode leaves it null, so a successful scan then only vibrates.
     */
    private fun initBeepSound() {
        var mediaPlayer: MediaPlayer? = null
        val audioManager = try {
            view.hostActivity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        } catch (t: Throwable) {
            AppUtils.logWarnError("QRCodeScanner -> initBeepSound getAudioManager error", t)
            null
        }
        if (audioManager?.ringerMode == AudioManager.RINGER_MODE_NORMAL && beepPlayer == null) {
            // Lets the volume keys adjust the music stream, the same stream the player uses.
            view.hostActivity.volumeControlStream = AudioManager.STREAM_MUSIC

            // 加载提示音到MediaPlayer
            try {
                mediaPlayer = MediaPlayer().also {
                    it.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    it.setOnCompletionListener(ReplayOnCompletion.INSTANCE)
                    it.setVolume(0.1f, 0.1f)
                    // The descriptor is closed as soon as setDataSource has read it; prepare is
                    // synchronous, so the player is ready before the first decode.
                    view.hostActivity.resources.openRawResourceFd(R.raw.scanner_beep).apply {
                        it.setDataSource(this.fileDescriptor, this.startOffset, length)
                        close()
                    }
                    it.prepare()
                }
            } catch (t: Throwable) {
                AppUtils.logWarnError("QRCodeScanner -> initBeepSound initMediaPlayer error", t)
            }

            // If any step throws, the also block never assigns mediaPlayer, so beepPlayer stays
            // null rather than holding a half-built player.
            beepPlayer = mediaPlayer
        }


    }

    override fun startScan() {
        cameraManager?.startPreview()
    }

    override fun stopScan() {
        cameraManager?.apply {
            // The stopped flag is set before stopping preview; initCamera resets it to false on
            // each new manager.
            stopped = true
            stopPreview()
        }
    }

    override fun releaseCamera() = releaseCamera2()

    override fun enableTorch() {
        cameraManager?.setTorch(true)
    }

    override fun disableTorch() {
        cameraManager?.setTorch(false)
    }

    override fun albumClick() {
        // 申请从相册中选取图片
        requestPermission(
            createUsageScene(storagePermissionConf),
            storagePermissionConf.description ?: "",
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) { granted ->
            if (granted) {
                // Request code 123 must match the check in onActivityResult.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                view.startActivityForResult(intent, 123)
            } else {
                Toast.makeText(view.hostActivity, "相册未授权", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled picker, another request code or missing data is ignored; a Uri that resolves
        // to no path is dropped silently.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK && data != null) {
            data.data?.let {
                val outputPath = getRealPathFromUri(view.hostActivity, it)

                // 解码图片
                if (outputPath != null) {
                    pendingImagePath = outputPath
                    // Decodes at once if a handler exists; otherwise the path is kept for the next
                    // surfaceCreated.
                    decodePendingImage()
                }
            }
        }
    }

    /**
     * 从相册返回的uri解析图片的文件路径
     */
    private fun getRealPathFromUri(context: Context, uri: Uri): String? {
        // Maps a picker Uri to a file path by its authority or scheme; any case not matched below
        // returns null.
        var path: String? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                // Example: docId "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
                // giving the external storage root plus "/DCIM/a.jpg". Other volumes leave path
                // null.
                if ("primary".equals(split[0], ignoreCase = true)) {
                    path = "${Environment.getExternalStorageDirectory()?.absolutePath}/${split[1]}"
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                val id = DocumentsContract.getDocumentId(uri)
                // The id must parse as a Long; a non-numeric id throws NumberFormatException and
                // path stays null.
                if (!TextUtils.isEmpty(id)) {
                    try {
                        val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            java.lang.Long.valueOf(id)
                        )
                        path = UriUtils.getDataColumn(context, contentUri, null, null)
                    } catch (e: NumberFormatException) {
                        // id不是数字时无法解析路径
                    }
                }
            } else if ("com.android.providers.media.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                // Example: docId "image:42" selects the images table and queries the row with _id
                // 42.
                val contentUri = when (split[0]) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> null
                }
                if (contentUri != null) {
                    path = UriUtils.getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
                }
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // Uris from this authority are skipped, so path stays null.
            if ("com.google.android.apps.photos.contentprovider" != uri.authority) {
                path = UriUtils.getDataColumn(context, uri, null, null)
            }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            path = uri.path
        }
        return path
    }

    override fun onDestroy() {
        // The completion listener is detached before release; beepPlayer keeps the released
        // instance.
        beepPlayer?.setOnCompletionListener(null)
        beepPlayer?.release()
    }

    private fun decodePendingImage() {
        // Needs both a non-empty path and a handler. The path is cleared only after the message is
        // sent, so without a handler it stays queued.
        if (!TextUtils.isEmpty(pendingImagePath)) {
            captureHandler?.let {
                decodingImage = true
                it.obtainMessage(R.id.decode_img, pendingImagePath).sendToTarget()
                pendingImagePath = null
            }
        }
    }

    /**
     * 初始化照相机
     *
     * @param surfaceHolder holder
     */
    private fun initCamera(surfaceHolder: SurfaceHolder) {
        // Checks the grant for the same scene id that requestPermission used.
        val denied = !PermissionChecker2.isGrantedForScene(
            view.hostActivity,
            createUsageScene(cameraPermissionConf).id,
            Manifest.permission.CAMERA
        )
        // When denied, a manager and handler are still built, but no surface is attached and no
        // preview starts, so captureHandler is non-null and decodePendingImage can send messages.
        if (denied) {
            releaseCamera2()
            cameraManager = CameraManager2(view.hostActivity).apply {
                stopped = false
                captureHost = capture.value
                previewCallback = null
            }
            captureHandler = CaptureActivityHandler(capture.value, null, "utf-8", cameraManager)
        } else {
            // 打开camera
            try {
                // The old handler and camera are released before the new manager is created.
                releaseCamera2()
                val manager = CameraManager2(view.hostActivity).apply {
                    stopped = false
                    captureHost = capture.value
                    previewCallback = null
                    setPreviewDisplay(surfaceHolder)
                    startPreview()

                    try {
                        camera?.setDisplayOrientation(
                            when (view.hostActivity.windowManager.defaultDisplay.rotation) {
                                Surface.ROTATION_0 -> 90
                                Surface.ROTATION_90 -> 0
                                Surface.ROTATION_180 -> 270
                                Surface.ROTATION_270 -> 180
                                else -> 0
                            }
                        )
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                    }
                }
                // Only when zoom is non-null: the current parameters are read, zoomConfig adjusts
                // them, and they are written back to the camera.
                zoom?.let {
                    manager.apply {
                        camera?.apply {
                            val parameter = parameters
                            zoomConfig.applyZoom(parameter, it)
                            camera?.setParameters(parameter)
                        }
                    }
                }
                cameraManager = manager
                // The handler is built after the manager is assigned, so both refer to the same
                // manager.
                captureHandler = CaptureActivityHandler(capture.value, null, "utf-8", cameraManager)

                // 保持屏幕常亮
                view.hostActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } catch (t: Throwable) {
                AppUtils.logWarnError("QRCodeScanner -> initCamera error", t)
                CommonDialog.create(
                    view.hostActivity.getString(R.string.scanner_qrcode_init_camera_error),
                    view.hostActivity.getString(R.string.scanner_qrcode_init_camera_error_tips),
                    view.hostActivity.getString(R.string.scanner_qrcode_init_camera_error_ok),
                    false,
                    Gravity.CENTER
                ) {
                    it.dismiss()
                }.show(view.hostActivity.supportFragmentManager, "scanner_qrcode_init_camera_error")
            }
        }

        // The torch control follows the permission check, not whether opening the camera
        // succeeded.
        view.setTorchEnabled(!denied)
    }

    /**
     * release camera
     */
    private fun releaseCamera2() {
        // Order matters: the handler stops first, then the preview, then the camera is released.
        captureHandler?.quitSynchronously()
        captureHandler = null

        cameraManager?.stopPreview()

        // 关闭摄像头
        val cameraManager = cameraManager
        val camera = cameraManager?.camera
        if (cameraManager != null && camera != null) {
            cameraManager.camera?.let {
                CameraSettings.cachedValue?.let { value ->
                    CameraSettings.putFlag(CameraSettings.cacheKey, value, false)
                }
                it.release()
                // Clears the manager's camera reference so later calls see no camera.
                this.cameraManager?.camera = null
            }
        }
    }

    private fun createUsageScene(conf: QRCodeScanner.PermissionConf): UsageScene {
        // With PrivacyGate disabled, every request uses UNKNOWN_SCENE whatever the conf holds.
        // Otherwise a null sceneId or sceneName becomes an empty string.
        return if (!PrivacyGate.isEnabled()) {
            UsageScene.UNKNOWN_SCENE
        } else {
            UsageScene(conf.sceneId ?: "", conf.sceneName ?: "")
        }
    }

    private fun requestPermission(
        scene: UsageScene,
        summary: String,
        permission: String,
        callback: (granted: Boolean) -> Unit
    ) {
        // For a finishing or destroyed host, no request is made and the callback never runs, so
        // neither the camera nor the picker opens.
        if (view.hostActivity.isFinishing || view.hostActivity.isDestroyed) return

        val builder = PermissionRequestBuilder(null).apply {
            setUsageScene(scene)
            addPermission(
                PermissionItem2(
                    permission, summary
                )
            )
        }
        PermissionChecker2.requestPermission(
            view.hostActivity,
            builder,
            PermissionCallback(callback)
        )
    }

    private class PermissionCallback(private val callback: (granted: Boolean) -> Unit) :
        ResultCallback<Any?> {
        override fun onResult(result: Any?) {
            // Expects the permission library to report a Boolean; the cast throws for any other
            // type, including null.
            callback.invoke(result as Boolean)
        }
    }
}
