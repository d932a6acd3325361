/*
 * Manages one camera preview overlay and its recordings for a web page request. startPreview adds
 * a JCameraView to the activity's content frame, sizes and places it through layoutPreview, and
 * schedules recording to start two seconds later. stopRecording tears things down in a fixed
 * order: the camera is stopped and released, the view's stop callback detaches the view, and then
 * either a pending start is cancelled or the MediaRecorder is stopped and the saved path is
 * appended to the companion instance's filePaths. deleteFiles clears that list and empties the
 * save directory; UploadCallback calls it after an upload. Most steps report through logEvent,
 * which drops events while no LegoClient exists.
 */
package app.main.core.hardware.camera.record

import android.app.Activity
import android.media.MediaRecorder
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import app.lego.client.LegoInitializer
import webview.container.bridge.WebViewJsRequest
import app.camera.preview.CameraInterface
import app.web.ability.VideoAbility
import app.util3.AppUtils
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.core.hardware.camera.view.JCameraView
import com.welbelix.supermancall.utils.OssService
import com.ralsavex.module.lego.logic.core.LegoClient
import java.io.File
import java.io.IOException

/**
 * One object holds the view, layout values, request callback and file lists between startPreview
 * and stopRecording, but saved paths go to the companion instance, which need not be this object.
 */
class VideoRecordManager {
    /**
     * 页面激活状态
     */
    var isPageActive = false

    /**
     * 是否已开始
     */
    var isStarted = false
    /**
     * Null until startPreview creates it and set back to null at the end of stopRecording; a
     * non-null value makes startPreview return early.
     */
    var cameraView: JCameraView? = null
    /**
     * Converted to pixels once in layoutPreview and used for both width and height, so the preview
     * is always square.
     */
    var videoHeight = 300 // 默认视频高度，单位为dp
    var leftMargin = 0 // 默认视频左边距，单位为dp
    var topMargin = 0 // 默认视频顶部边距，单位为dp
    /**
     * Passed to setRadius as a plain float, without the dp conversion the margins get.
     */
    var radius = 0 // 默认视频圆角半径
    /**
     * Created anew by each startPreview call that gets past the early return, even when no view is
     * created.
     */
    var ossService: OssService? = null
    /**
     * Set only after the early-return check in startPreview; UploadCallback dereferences it with
     * !! to reach the main looper.
     */
    var activity: Activity? = null
    /**
     * Replaced on every startPreview call, including the early-return case.
     */
    var callback: WebViewJsRequest<VideoAbility.RecordParam>? = null
    /**
     * Set in init to the app files directory plus video_record; deleteFiles deletes each entry in
     * it.
     */
    var savePath: String = ""
    /**
     * Receives saved recording paths from stopRecording through the companion instance and is
     * emptied by deleteFiles.
     */
    var filePaths: MutableList<String> = ArrayList()
    /**
     * Replaced with the uploaded list by UploadCallback and read later on the main thread by
     * FileListNotifier.
     */
    var uploadedFiles: MutableList<String> = ArrayList()
    /**
     * Stays -1 until layoutPreview runs.
     */
    var previewWidth = -1 // 预览宽度
    var previewHeight = -1 // 预览高度

    /**
     * 刷新页面位置
     */
    fun layoutPreview(activity: Activity) {
        // Any failure, including a null cameraView at the !! calls, is caught and logged with
        // stage init_camera_view; by then the preview sizes may already have been updated.
        try {
            val screenWidth = AppUtils.dpToPx(activity, videoHeight)
            previewWidth = screenWidth
            previewHeight = screenWidth

            // 设置位置
            val params = FrameLayout.LayoutParams(previewWidth, previewHeight)
            // START and TOP gravity makes the margins offset the view from the top-left corner of
            // the content frame.
            params.gravity = Gravity.START or Gravity.TOP
            params.leftMargin = AppUtils.dpToPx(activity, leftMargin)
            params.topMargin = AppUtils.dpToPx(activity, topMargin)

            // 设置圆角
            cameraView!!.setRadius(radius.toFloat())
            // The logged values are the pixel results, not the dp inputs.
            cameraView!!.layoutParams = params
            logEvent(
                "video_record_create_view",
                mapOf(
                    "width_preview" to previewWidth.toString(),
                    "height_preview" to previewHeight.toString(),
                    "left_margin_px" to params.leftMargin.toString(),
                    "top_margin_px" to params.topMargin.toString()
                )
            )
        } catch (e: Exception) {
            // 错误处理
            logEvent("video_record_error", mapOf("stage" to "init_camera_view", "error" to (e.message ?: "unknown error")))
        }
    }

    /**
     * 销毁保存的文件
     */
    fun deleteFiles() {
        // Failures, such as listFiles returning null so that !! throws, are caught and logged
        // under stage delete_file.
        try {
            var count = 0
            // The size is read before clearing so the log can compare it with the number of
            // directory entries found.
            val saveFileNum = filePaths.size
            // The list is cleared before any file is touched, so it ends empty even if deletion
            // then throws.
            filePaths.clear()
            val file = File(savePath)
            if (file.isDirectory) {
                for (fileItem in file.listFiles()!!) {
                    fileItem.delete()
                    // Incremented for each entry visited whatever delete returns, so deleted_count
                    // is the number of entries found.
                    count++
                }
            }
            logEvent(
                "video_record_delete_file",
                mapOf("file_count" to saveFileNum.toString(), "deleted_count" to count.toString(), "save_path" to savePath)
            )
        } catch (e: Exception) {
            // 错误处理
            logEvent("video_record_error", mapOf("stage" to "delete_file", "error" to (e.message ?: "unknown error")))
        }
    }

    /**
     * Every construction, including the one stopRecording may make for the companion instance,
     * builds the save path and creates the directory if it is missing.
     */
    init {
        // For example, a files directory of /data/app/files gives /data/app/files/video_record.
        savePath = "${App.getInstance().filesDir.absolutePath}${File.separator}${"video_record"}"
        val file = File(savePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        logEvent("video_record_init", mapOf("save_path" to savePath))
    }

    /**
     * 开始预览
     */
    fun startPreview(
        activity: Activity,
        callback: WebViewJsRequest<VideoAbility.RecordParam>?,
        height: Int,
        leftMargin: Int,
        rightMargin: Int,
        topMargin: Int,
        radius: Int
    ) {
        // Set on every call, before the early return, so the page counts as active even when an
        // existing view is kept.
        this.isPageActive = true
        this.callback = callback
        // When a view already exists, only the page flag and callback are replaced; the layout
        // values, activity and ossService stay as they were.
        if (cameraView != null) {
            logEvent("video_record_init", mapOf("status" to "camera_view_already_exists") )
            return
        }
        logEvent(
            "video_record_init",
            mapOf("video_height" to height.toString(),
                "left_margin" to leftMargin.toString(),
                "right_margin" to rightMargin.toString(),
                "top_margin" to topMargin.toString(),
                "radius_size" to radius.toString())
        )
        // rightMargin is only logged and never stored; only the left and top margins position the
        // view.
        this.videoHeight = height
        this.leftMargin = leftMargin
        this.topMargin = topMargin
        this.radius = radius
        this.activity = activity
        // 检查页面是否在前台
        if (!isPageActive) {
            logEvent("video_record_create_view", mapOf("status" to "not_des_page") )
        } else if (!isStarted) {
            // 检查是否已经开始
            logEvent("video_record_create_view", mapOf("status" to "not_do_start") )
        } else {
            // 初始化摄像头View
            try {
                // A view is created only when isStarted is true. It is attached to the content
                // frame, which CameraStopCallback later removes it from, and its stop callback is
                // set before layout.
                cameraView = JCameraView(activity)
                val decorView = activity.findViewById<ViewGroup>(android.R.id.content)
                decorView.addView(cameraView)
                cameraView!!.setStopBack(CameraStopCallback(this, activity))
                layoutPreview(activity)
                logEvent("video_record_create_view", mapOf("status" to "success", "activity" to activity.javaClass.simpleName))
            } catch (e: Exception) {
                // 错误处理
                logEvent("video_record_error", mapOf("stage" to "create_camera_view", "error" to (e.message ?: "unknown error")))
            }
        }

        ossService = OssService()
        cameraView?.let { cameraView ->
            // 延迟2秒开始录制
            cameraView.isRecording = false
            // isRecording is reset to false first, so a stop that arrives while it is still false
            // takes the discard branch in stopRecording; recordStartTask is posted to run on
            // recordHandler after 2000 ms.
            cameraView.recordHandler?.postDelayed(cameraView.recordStartTask, 2000L)
        }


        // With no view created this does nothing, so this path never answers the stored callback.
        cameraView?.setStartBack(object : JCameraView.StartCallback {
            override fun onStart() {
                // 发送开始事件
                val activityName: String =
                    if (this@VideoRecordManager.activity != null) this@VideoRecordManager.activity!!.javaClass.simpleName else "null"
                logEvent("video_record_start", mapOf("activity" to activityName))
                // Answers the web request with code 0 and success, then drops it so it is answered
                // at most once.
                this@VideoRecordManager.callback?.respondWithCode(0, "success", null)
                this@VideoRecordManager.callback = null
            }
        })
    }

    /**
     * 停止录制
     */
    fun stopRecording() {
        // Runs even when cameraView is null; in that case only this log and the final reset
        // happen.
        logEvent("video_record_stop", mapOf("method" to "onStop"))

        // 结束当前视频录制，释放Camera资源
        cameraView?.let { jCameraView ->
            CameraInterface.getInstance()?.let { cameraInterface ->
                // 关闭预览
// 打点：停止预览
                cameraInterface.logEvent("camera_stop", mapOf(
                    "action" to "stop_camera",
                    "camera_null" to (cameraInterface.camera==null).toString(),
                    "timestamp" to System.currentTimeMillis().toString()
                ))
                // Teardown runs only if CameraInterface holds a camera. The preview callback is
                // cleared, the preview is stopped, the surface is detached and the camera is
                // released. The shared reference is then nulled so later calls skip this block.
                cameraInterface.camera?.let { jCamera_mediumTermLife  ->

                    try {
                        // 停止前置 / 后置摄像头
                        // 停止预览回调
                        jCamera_mediumTermLife.setPreviewCallback(null)
                        jCamera_mediumTermLife.stopPreview()
                        jCamera_mediumTermLife.setPreviewDisplay(null)
                        jCamera_mediumTermLife.release()
                        cameraInterface.camera = null
// 打点：停止完成
                        cameraInterface.logEvent("camera_stop", mapOf(
                            "action" to "camera_stopped",
                            "success" to "true"
                        ))
                    } catch (e: IOException) {
                        // 错误处理
                        e.printStackTrace()
// 打点：停止异常
                        cameraInterface.logEvent("camera_error", mapOf(
                            "action" to "stop_camera_exception",
                            "error" to (e.message ?: "未知错误"),
                            "error_type" to e::class.java.simpleName
                        ))
                    }
                }
            }

            // 调用停止回调
            jCameraView.stopCallback?.let {
                // Runs after the camera is released; with CameraStopCallback it removes the view
                // from the content frame.
                it.stop()
            }
            // If isRecording is still false, for example after a stop within the two-second delay,
            // the pending start task is removed and no path is saved.
            if (!jCameraView.isRecording) {
                jCameraView.recordHandler?.removeCallbacks(jCameraView.recordStartTask)
                jCameraView.trackEvent("camera_record_discarded", mapOf("reason" to "recording_too_short"))
            } else {
                // 取消延迟开始录制任务
                jCameraView.recordHandler?.let { handler  ->
                    handler.removeCallbacks(jCameraView.recordStartTask)
                }
// 打点：开始停止录制
                CameraInterface.getInstance()?.let { cameraInterface ->
                    val logger = LegoInitializer.instance
                    logger.log(
                        "CameraInterface", "camera_record", mapOf(
                            "action" to "stop_record",
                            "recorder_null" to (cameraInterface.recorder == null).toString(),
                            "timestamp" to System.currentTimeMillis().toString()
                        )
                    )
                    val builtInCameraRus = cameraInterface.recorder
                    // With no recorder, the stop is logged as skipped and no path is recorded.
                    if (builtInCameraRus == null) {
                        logger.log(
                            "CameraInterface", "camera_record", mapOf(
                                "action" to "stop_record_skipped",
                                "reason" to "recorder_null"
                            )
                        )
                    } else {
                        // The error and info listeners and the preview surface are cleared before
                        // stop is attempted.
                        builtInCameraRus.setOnErrorListener(null)
                        builtInCameraRus.setOnInfoListener(null)
                        builtInCameraRus.setPreviewDisplay(null)
                        try {
                            try {
                                // MediaRecorder.stop throws RuntimeException when nothing valid
                                // was captured. Both catch branches then release the recorder and
                                // install a fresh MediaRecorder, differing only in the logged
                                // action and error type.
                                builtInCameraRus.stop()
// 打点：停止录制成功
                                logger.log(
                                    "CameraInterface", "camera_record", mapOf(
                                        "action" to "recorder_stopped",
                                        "success" to "true"
                                    )
                                )
                            } catch (e: RuntimeException) {
                                // 错误处理
                                e.printStackTrace()
                                builtInCameraRus.release()
                                // 创建一个新的MediaRecorder对象
                                cameraInterface.recorder = MediaRecorder();
// 打点：停止录制失败
                                logger.log("CameraInterface", "camera_error", mapOf(
                                    "action" to "stop_record_runtime_exception",
                                    "error" to (e.message ?: "未知错误"),
                                    "error_type" to "RuntimeException",
                                    "recovery" to "new_recorder_created"
                                ))
                            } catch (e: Exception) {
                                // 错误处理
                                e.printStackTrace()
                                builtInCameraRus.release()
                                // 创建一个新的MediaRecorder对象
                                cameraInterface.recorder = MediaRecorder();
// 打点：停止录制失败
                                logger.log("CameraInterface", "camera_error", mapOf(
                                    "action" to "stop_record_exception",
                                    "error" to (e.message ?: "未知错误"),
                                    "error_type" to e::class.java.simpleName,
                                    "recovery" to "new_recorder_created"
                                ))
                            }
                        } finally {
                            // Runs on success and failure alike: whichever recorder is in place,
                            // the original or the fresh one, is released and the reference is
                            // nulled.
                            cameraInterface.recorder!!.release()
                            cameraInterface.recorder = null
// 打点：recorder清空完成
                            logger.log("CameraInterface", "camera_record",
                                mapOf("action" to "recorder_released") )
                        }
                        // For example, savePath /a/rec/ and fileName v.mp4 give /a/rec//v.mp4,
                        // which the replace turns into /a/rec/v.mp4. The path is recorded even
                        // when stop failed.
                        var url = "${cameraInterface.savePath}${File.separator}${cameraInterface.fileName}"
                        url = url.replace("//", "/")
                        jCameraView.trackEvent("camera_record_saved", mapOf("url" to url))
                        // The path goes to the companion instance, created here if absent, not to
                        // this object; deleteFiles on that instance clears it.
                        if (instance == null) {
                            instance = VideoRecordManager()
                        }
                        instance?.filePaths?.add(url)
                        cameraInterface.context = null
// 打点：现停现放收尾
                        logger.log(
                            "CameraInterface", "camera_record", mapOf(
                                "action" to "record_completed",
                                "file_name" to url,
                                "timestamp" to System.currentTimeMillis().toString()
                            )
                        )
                    }
                }
            }

        }
        // Cleared at the end so the next startPreview passes its existence check and builds a new
        // view.
        cameraView = null
    }

    /**
     * 通过LegoClient上报日志
     */
    fun logEvent(event: String, params: Map<String, String>) {
        // Events are written under the tag VideoRecordManager when a LegoClient exists and are
        // dropped silently otherwise.
        val legoInitializer = LegoInitializer.instance
        val legoClient: LegoClient? = legoInitializer.client
        if (null != legoClient) {
            legoClient.writeLog("VideoRecordManager", event, null, params)
        }
    }

    companion object {
        // 全局实例
        @JvmField
        var instance: VideoRecordManager? = null
    }

    /**
     * 上传listener
     */
    interface VideoRecordListener {
        // 文件上传成功时的回调，参数为上传成功的文件路径列表
        fun onFilesUploaded(filePaths: ArrayList<String>)

        fun onFailed()
    }

}
