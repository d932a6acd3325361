/*
 * Runs a camera capture loop that reads an IMEI or serial-number text from photos and returns the
 * chosen value to the caller. onCreate registers a display listener, posts the viewfinder setup
 * and schedules a first shot after 2000 ms. takePictureDelay writes each shot to a timestamped
 * JPEG and hands it to Luban with ImeiCropCallback. The OCR strings published by
 * mState.repository.names then either open an IMEI or serial-number confirmation dialog or lead to
 * retryOrFail, which schedules another shot. captureJob, retryCount and cameraExecutor are shared
 * by all of these paths, and onDestroy cancels the pending shot and stops the executor.
 */
package com.welbelix.supermancall.features.scan_imei

import android.content.Intent
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCapture.OutputFileOptions
import androidx.camera.core.ImageCapture.OutputFileResults
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.kunminx.architecture.ui.page.DataBindingConfig
import app.util3.AppUtils.dispatchResponse
import app.dorvimex.callback.DisplayRotationListener
import app.dorvimex.callback.ImeiCropCallback
import app.dorvimex.callback.ImeiUploadCallback
import app.dorvimex.callback.ScanErrorDialogRunnable
import app.dorvimex.callback.DorviMexViewFinderRunnable
import com.welbelix.architecture.ui.page.BaseActivity
import com.welbelix.supermancall.BR
import com.welbelix.supermancall.R
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import top.zibin.luban.Luban
import com.ralsavex.uilib.zxing.ViewfinderView

class DorviMexActivity :
    BaseActivity() {
    /**--------------------------------------------------------------LiveData视图数据Start-----------------------------------------------------------------**/

    lateinit var mState: DorviMexViewModel

    lateinit var viewFinder: PreviewView

    var displayManager: DisplayManager? = null

    /**
     * Single thread on which CameraX delivers the takePicture callbacks, so onError must switch to
     * the UI thread before touching views.
     */
    lateinit var cameraExecutor: ExecutorService

    var displayListener: DisplayManager.DisplayListener? = null

    @JvmField var preview: Preview? = null

    @JvmField var imageCapture: ImageCapture? = null

    @JvmField var cameraProvider: ProcessCameraProvider? = null

    /**
     * Holds at most one pending capture, because takePictureDelay cancels the previous job before
     * starting a new one.
     */
    var captureJob: Job? = null

    /**
     * Counts retries for the whole life of the activity and is never reset in this class.
     */
    var retryCount = 0

    val tag = "ScassnImeiActivity"

    // Context.getDisplayId() (hidden API) takes the plain JVM name
    @get:JvmName("getViewDisplayId") @set:JvmName("setViewDisplayId")
    var displayId = -1

    @JvmField val lensFacing = 1

    /**
     * 4.0 / 3.0 is about 1.333 and 16.0 / 9.0 is about 1.778.
     */
    @JvmField val ratio4To3Value = 4.0 / 3.0

    @JvmField val ratio16To9Value = 16.0 / 9.0

    /**--------------------------------------------------------------代理事件点击Start-----------------------------------------------------------------**/
    inner class ClickProxy {
        @JvmField
        val activity: android.app.Activity = this@DorviMexActivity
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.activity_scan_imei,
            BR.vm,
            mState
        ).addBindingParam(BR.click, ClickProxy())
    }

    override fun initViewModel() {
        mState = getActivityScopeViewModel(DorviMexViewModel::class.java)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewFinder = findViewById(R.id.view_finder)
        val viewFinderView: ViewfinderView = findViewById(R.id.scan_box)
        displayManager = getSystemService(DISPLAY_SERVICE) as DisplayManager?
        if (null != displayManager) {
            displayListener = DisplayRotationListener(this)
            displayManager!!.registerDisplayListener(displayListener, null)
        }
        cameraExecutor = Executors.newSingleThreadExecutor()
        viewFinder.post(DorviMexViewFinderRunnable(this))
        // The first capture waits 2000 ms, while later retries use 1000 ms.
        takePictureDelay(2000)
        // dispatchResponse takes a success lambda and a failure lambda, and both end in
        // retryOrFail when nothing usable is found.
        mState.repository.names.observe(this, Observer { resp ->
            dispatchResponse(resp, {
                if (null != it && it.isNotEmpty()) {
                      val tempOCRList=ArrayList<String>()
                    var IMEI = ""
                    for (item in it) {
                        if (item.isNullOrEmpty()) {
                            continue
                        }
                        // Spaces are stripped first, so "IMEI 1234 5678 9012 345" becomes
                        // "IMEI123456789012345", whose last 15 characters are all digits.
                        var content = item.replace(" ", "")
                        val isIMEI: Boolean = if (TextUtils.isEmpty(content)) {
                            false
                        } else {
                            if (content.length < 15) {
                                false
                            } else {
                                val substrings : String= content.substring(content.length - 15)
                                // matches() tests the whole 15-character tail, so a single letter
                                // in it, as in "12345678901234A", rejects the item.
                                val patternRegex = Pattern.compile("[0-9]*")
                                val matcher = patternRegex.matcher(substrings)
                                matcher.matches()
                            }
                        }
                        if (isIMEI) {
                            IMEI = (content.substring(
                                content.length - 15,
                                content.length
                            ))
                            // The first item with a 15-digit tail wins, and any serial candidates
                            // collected before it are discarded because IMEI is non-empty.
                            break
                        } else {
                            // Accepts 6 to 25 characters drawn from ASCII letters, digits, ASCII
                            // colon, full-width colon and slash, with the whole string required to
                            // match.
                            val pattern: String ="^[a-zA-Z0-9:：/]{6,25}$"
                            val matched = content.matches(pattern.toRegex())
                            if(matched) {
                                try {
                                    //检测到SN:XXX
                                    if(content.contains(":")) {
                                        // Only the ASCII colon splits the text: "SN:ABC123" keeps
                                        // "ABC123" and "A:B:C" keeps "B". For "SNABC:" the empty
                                        // last part is dropped, so [1] throws and the exception
                                        // leaves the text unchanged.
                                        val multiStrArray =content.split(":".toRegex()).dropLastWhile { part -> part.isEmpty() }
                                        content = multiStrArray[1]
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                tempOCRList.add(content)
                            }
                        }
                    }
                    // An IMEI takes priority over serial candidates. Each dialog gets its value
                    // through fragment arguments under "imei" or "ocrList".
                    if (IMEI.isNotEmpty()) {
                        val bundle = Bundle()
                        bundle.putString("imei", IMEI)
                        val dialog = ConfirmImeiDialogNew()
                        dialog.arguments = bundle
                        dialog.show(supportFragmentManager, "confirm_imei_dialog")
                    } else {
                        if(tempOCRList.isNotEmpty()) {
                            val bundle = Bundle()
                            bundle.putStringArrayList("ocrList", tempOCRList)
                            val dialog = ConfirmSNResultListDialogNew()
                            dialog.arguments = bundle
                            dialog.show(supportFragmentManager, "confirm_sn_list")
                        }else{
                            retryOrFail()
                        }
                    }
                } else {
                    retryOrFail()
                }
            }, {
                retryOrFail()
            })

        })
        // Fires when a confirmation dialog publishes the chosen value, and ends the activity with
        // that value.
        mState.imeiLiveData.observe(this, {
            val intentNeedReturn = Intent()
            // The scanned value is returned to the caller under "dorviMexResult" with RESULT_OK.
            intentNeedReturn.putExtra("dorviMexResult", it)
            setResult(RESULT_OK, intentNeedReturn)
            finish()
        })
        mState.closeLiveData.observe(this, {
            // Comparing against true skips both false and null values, so only a true value
            // schedules a new capture after the default 1000 ms.
            if (true == it) {
                takePictureDelay()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a delayed capture from running after the activity is gone.
        captureJob?.cancel()
        captureJob = null
        cameraExecutor.shutdown()
        displayManager?.unregisterDisplayListener(displayListener)
    }

    fun retryOrFail() {
        // Three retries are allowed. With retryCount already at 3, the fourth failure posts the
        // error dialog instead of another shot.
        if (retryCount < 3) {
            retryCount++
            takePictureDelay(1000)
        } else {
            viewFinder.post(ScanErrorDialogRunnable(this, "请重试"))
        }
    }

    //保存图片
    fun saveBitmap(bitmap: Bitmap) {
        val outputFilePath: String = cacheDir.absolutePath + File.separator + "_imeiocr"
        // File writing runs on Dispatchers.IO inside lifecycleScope, so it is cancelled with the
        // activity.
        lifecycleScope.launch(Dispatchers.IO) {
            var isSaveSucess = true
            try {
                val file = File(outputFilePath)
                val fos = FileOutputStream(file)
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                } finally {
                    fos.close()
                }
            } catch (e: Exception) {
                isSaveSucess = false
                e.printStackTrace()
            }
            // Compression starts only when the write succeeded, and Luban leaves files under 30 KB
            // uncompressed.
            if (isSaveSucess) {
                Luban.with(this@DorviMexActivity)
                    .load(outputFilePath)
                    .ignoreBy(30)
                    .setTargetDir(cacheDir.absolutePath)
                    .setCompressListener(ImeiUploadCallback(this@DorviMexActivity))
                    .launch()
            }
        }
    }

    /**
     * Cancels any pending shot, then launches in GlobalScope, which is not tied to the lifecycle,
     * so cancellation relies on captureJob and onDestroy.
     */
    fun takePictureDelay(delayTime: Long = 1000) {
        captureJob?.cancel()
        captureJob = null
        captureJob = GlobalScope.launch {
            delay(delayTime)
            // 立即拍照
            val file = File(
                this@DorviMexActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath,
                "" + System.currentTimeMillis() + ".jpeg"
            )

            val outputFileOptions: OutputFileOptions =
                OutputFileOptions.Builder(file).build()

            // The safe call means no picture is taken, and no callback runs, while imageCapture is
            // still null.
            imageCapture?.takePicture(
                outputFileOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                    override fun onError(exception: ImageCaptureException) {
                        exception.printStackTrace()
                        // isDestroyed is checked because the error can arrive after onDestroy,
                        // when retryOrFail would post to a dead view.
                        runOnUiThread { if (!isDestroyed) retryOrFail() }
                    }

                    override fun onImageSaved(outputFileResults: OutputFileResults) {
                        val outputFilePath: Uri? = outputFileResults.savedUri
                        val realPath = outputFilePath ?: Uri.fromFile(file)
                        // The original file is compressed, skipping files under 100 KB, and
                        // ImeiCropCallback continues the flow from there.
                        Luban.with(this@DorviMexActivity)
                            .load(file)
                            .ignoreBy(100)
                            .setTargetDir(cacheDir.absolutePath)
                            .setCompressListener(ImeiCropCallback(this@DorviMexActivity))
                            .launch()
                    }
                }
            )
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
