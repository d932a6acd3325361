/*
 * Exposes web-callable methods that toggle the host window's keep-screen-on flag and drive a
 * shared VideoRecordManager through preview start, stop and upload. Each bridge method first
 * reports a tracking event through writeLog, then acts on the host activity or on
 * VideoRecordManager.instance, creating that instance when it is null. State is shared through
 * that static instance, so upload reads whatever filePaths the manager holds at call time. The
 * stop and upload paths answer the page with code 0 for success or -1 for failure.
 */
package app.web.ability

import android.view.WindowManager
import app.util3.AppUtils
import app.main.core.hardware.camera.record.UploadCallback
import app.main.core.hardware.camera.record.VideoRecordManager
import app.lego.client.LegoInitializer
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import app.util.common.ToastUtil
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest

@AbilityGroupForWeb
class VideoAbility : WebContainerAbility() {
    companion object {
        private const val PAGE_TYPE = "VideoAbility"
        
        // Log event keys
        private const val VIDEO_KEEP_SCREEN_LIGHT = "video_keep_screen_light"
        private const val VIDEO_CLOSE_SCREEN_LIGHT = "video_close_screen_light"
        private const val VIDEO_START_RECORD = "video_start_record"
        private const val VIDEO_START_RECORD_FAIL = "video_start_record_fail"
        private const val VIDEO_STOP_RECORD = "video_stop_record"
        private const val VIDEO_UPLOAD = "video_upload"
        private const val VIDEO_UPLOAD_FAIL = "video_upload_fail"
        private const val VIDEO_UPLOAD_SUCCESS = "video_upload_success"
    }
    
    /**
     * Events are dropped silently when the Lego client is not set up, and a null params map is
     * passed through unchanged.
     */
    private fun writeLog(actionType: String, params: Map<String, String>? = null) {
        // Report the event through the Lego tracking client
        val legoClient = LegoInitializer.instance.legoClient
        if (legoClient != null) {
            legoClient.trace(PAGE_TYPE, actionType, null, params)
        }
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_closeScreenLight(req: WebViewJsRequest<InvokeParam>) {
        val activity = hostActivity
        // The activity name falls back to the literal text "null", so the tracking map never holds
        // a null value.
        val activityName = activity?.javaClass?.simpleName ?: "null"
        writeLog(VIDEO_CLOSE_SCREEN_LIGHT, mapOf("activity" to activityName))
        hostActivity?.run {
            // Clearing FLAG_KEEP_SCREEN_ON lets the screen time out again. Nothing happens without
            // a host activity or window, and no response is sent to the page in either case.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_keepScreenLight(req: WebViewJsRequest<InvokeParam>) {
        val activity = hostActivity
        val activityName = activity?.javaClass?.simpleName ?: "null"
        writeLog(VIDEO_KEEP_SCREEN_LIGHT, mapOf("activity" to activityName))
        hostActivity?.run {
            // The flag stays on the window until up_closeScreenLight clears it. Like the close
            // call, this sends no answer to the page.
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    @AbilityMethodForWeb(param = RecordParam::class)
    fun up_startRecordVideo(req: WebViewJsRequest<RecordParam>) {
        if (VideoRecordManager.instance == null) {
            VideoRecordManager.instance = VideoRecordManager()
        }

        // isStarted is set before the activity check, so it stays true even when the method
        // returns early with a fail event.
        VideoRecordManager.instance?.isStarted = true

        if (hostActivity == null) {
            writeLog(VIDEO_START_RECORD_FAIL, mapOf("reason" to "host_activity_is_null"))
            return
        }

        val inParams: RecordParam = req.data
        
        val params = mapOf(
            "video_height" to inParams.videoHeight.toString(),
            "left_margin" to inParams.leftMargin.toString(),
            "right_margin" to inParams.rightMargin.toString(),
            "top_margin" to inParams.topMargin.toString(),
            "radius_size" to inParams.radiusSize.toString(),
            "activity" to hostActivity!!.javaClass.simpleName
        )
        writeLog(VIDEO_START_RECORD, params)

        if (VideoRecordManager.instance == null) {
            VideoRecordManager.instance = VideoRecordManager()
        }
        // The float fields are truncated toward zero by toInt, so a videoHeight of 240.9 becomes
        // 240. The request itself is handed over, so any reply to the page comes from the manager
        // rather than from this method.
        VideoRecordManager.instance?.startPreview(
            hostActivity!!, req,
            inParams.videoHeight.toInt(),
            inParams.leftMargin.toInt(),
            inParams.rightMargin.toInt(),
            inParams.topMargin.toInt(),
            inParams.radiusSize.toInt()
        )
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_stopRecordVideo(req: WebViewJsRequest<InvokeParam>) {
        val activity = hostActivity
        val activityName = activity?.javaClass?.simpleName ?: "null"
        writeLog(VIDEO_STOP_RECORD, mapOf("activity" to activityName))
        
        if (VideoRecordManager.instance == null) {
            VideoRecordManager.instance = VideoRecordManager()
        }
        // isStarted is cleared before stopRecording is called. The page then gets code 0 whenever
        // stopRecording returns normally, with no check of its outcome.
        VideoRecordManager.instance?.isStarted = false
        if (VideoRecordManager.instance == null) {
            VideoRecordManager.instance = VideoRecordManager()
        }
        VideoRecordManager.instance?.stopRecording()
        req.respondWithCode(0, "success", null)
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_uploadVideo(req: WebViewJsRequest<InvokeParam>) {
        val activity = hostActivity
        val activityName = activity?.javaClass?.simpleName ?: "null"
        if (VideoRecordManager.instance == null) {
            VideoRecordManager.instance = VideoRecordManager()
        }
        // fileCount is 0 when there is no manager, and it is only used for the tracking event.
        val fileCount = VideoRecordManager.instance?.filePaths?.size ?: 0
        
        val params = mapOf(
            "activity" to activityName,
            "file_count" to fileCount.toString()
        )
        writeLog(VIDEO_UPLOAD, params)
        
        if (VideoRecordManager.instance == null) {
            VideoRecordManager.instance = VideoRecordManager()
        }

        val manager = VideoRecordManager.instance
        if (manager != null) {
            // This activity is captured once for the checks below. The listener callbacks read
            // hostActivity again when they fire, so the name logged on failure is the one current
            // at that time.
            val uploadActivity = hostActivity
            // Reports the upload result back to the web page
            val listener = object : VideoRecordManager.VideoRecordListener {
                override fun onFailed() {
                    val activity = hostActivity
                    val activityName = activity?.javaClass?.simpleName ?: "null"
                    writeLog(VIDEO_UPLOAD_FAIL, mapOf("activity" to activityName))
                    req.respondWithCode(-1, "failed", null)
                }

                override fun onFilesUploaded(urlList: ArrayList<String>) {
                    val jsonMap = HashMap<String, String>()
                    // The URL list is serialised to one JSON string under the key urlList, so the
                    // page receives a string field and not a nested array.
                    jsonMap["urlList"] = AppUtils.toJson(urlList)
                    
                    val urlCount = urlList.size
                    val uploadSuccessParams = mapOf(
                        "url_count" to urlCount.toString(),
                        "urls" to AppUtils.toJson(urlList)
                    )
                    writeLog(VIDEO_UPLOAD_SUCCESS, uploadSuccessParams)
                    
                    req.respondWithCode(0, "success", jsonMap)
                }
            }

            // The checks run in order: a missing activity first, then an empty file list. Both
            // call onFailed directly, so the page gets -1 before this method returns.
            if (uploadActivity == null) {
                manager.logEvent("video_record_upload_fail", mapOf("reason" to "activity_is_null"))
                // The toast is shown only for the missing-activity case; an empty file list fails
                // without one.
                ToastUtil.getInstance().show("activity == null\uff0c\u8bf7\u8054\u7cfb\u5f00\u53d1\u8005\uff01")
                listener.onFailed()
            } else if (manager.filePaths.size == 0) {
                manager.logEvent("video_record_upload_fail", mapOf("reason" to "file_list_empty"))
                listener.onFailed()
            } else {
                val startParams = mapOf(
                    "file_count" to manager.filePaths.size.toString(),
                    "activity" to uploadActivity.javaClass.simpleName
                )
                manager.logEvent("video_record_upload_start", startParams)
                // The listener is wrapped in UploadCallback together with the manager. Any reply
                // from this branch therefore comes through that callback, not from this method.
                manager.ossService?.startUpload("JCameraView", manager.filePaths, UploadCallback(manager, listener))
            }
        }
    }

    /**
     * Preview geometry is sent from the page as floats. up_startRecordVideo converts every field
     * to Int before passing them to startPreview.
     */
    class RecordParam(
        val videoHeight: Float,
        val leftMargin: Float,
        val rightMargin: Float,
        val topMargin: Float,
        val radiusSize: Float
    ) : WebInvokeParam()
}
