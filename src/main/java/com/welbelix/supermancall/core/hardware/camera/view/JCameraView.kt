/*
 * Shows the camera preview on a VideoView with a tip icon in the top-left corner, and ties the
 * camera's lifecycle to that view's surface. surfaceCreated opens the shared
 * CameraInterface.instance on a background thread. onCameraOpened then starts the preview with the
 * height/width ratio taken in onMeasure. surfaceDestroyed stops the camera and releases it. At
 * construction the save path comes from the VideoRecordManager singleton. recordStartTask sets
 * isRecording and calls the start callback when run. Events are logged through trackEvent.
 */
package com.welbelix.supermancall.core.hardware.camera.view

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import app.main.core.hardware.camera.record.VideoRecordManager
import app.camera.preview.CameraInterface
import com.welbelix.supermancall.R
import app.lego.client.LegoInitializer
import app.util3.AppUtils
import java.io.File
import java.io.IOException

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * in code or inflated from XML.
 */
class JCameraView @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr),
        SurfaceHolder.Callback,
        CameraInterface.OpenCallback {

    companion object {
        const val DEFAULT_CODE: Int = 0
    }

    private val videoView: VideoView = VideoView(mContext)
    private var aspectRatio: Float = 0f
    var recordHandler: Handler? = null
    private var startCallback: StartCallback? = null
    var stopCallback: StopCallback? = null
    var isRecording: Boolean = false
    val recordStartTask: Runnable = RecordStartTask()

    init {
        // FrameLayout skips its own drawing by default; this turns drawing back on for the view.
        setWillNotDraw(false)
        val videoLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        videoView.layoutParams = videoLayoutParams
        // Without this, the outline set in setRadius would not clip the video content.
        videoView.clipToOutline = true

        val tipView = ImageView(mContext).apply {
            setBackgroundResource(R.drawable.icon_shoot_video_tip)
            layoutParams = LayoutParams(
                    AppUtils.dpToPx(mContext, 62f),
                    AppUtils.dpToPx(mContext, 22f)
            ).apply {
                gravity = Gravity.START or Gravity.TOP
                leftMargin = AppUtils.dpToPx(mContext, 10f)
                topMargin = AppUtils.dpToPx(mContext, 10f)
            }
        }

        addView(videoView)
        // tipView is added after videoView, so it draws on top of the video.
        addView(tipView)
        // The callback is registered during construction, before the surface exists, so
        // surfaceCreated is sure to reach this view.
        videoView.holder.addCallback(this)
        recordHandler = Handler(Looper.getMainLooper())

        //获取屏幕尺寸
        val windowManager = mContext.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        // Creates the VideoRecordManager singleton if none exists yet. The !! throws if its
        // savePath is null.
        if (null == VideoRecordManager.instance) {
            VideoRecordManager.instance = VideoRecordManager()
        }
        setSaveVideoPath(VideoRecordManager.instance?.savePath!!)
    }

    fun trackEvent(eventName: String, params: Map<String, String?>? = null) {
        // If LegoInitializer.client is null, nothing is logged. Param values may be null.
        LegoInitializer.client?.writeLog(
            "JCameraView",
            eventName,
            null,
            params
        )
    }

    override fun onCameraOpened() {
        trackEvent("camera_open_success")
        // Uses the aspectRatio from the latest onMeasure; it is still 0 if no measure pass has run
        // yet.
        CameraInterface.instance?.startPreview(videoView.holder, aspectRatio)
    }

    override fun onDetachedFromWindow() {
        trackEvent("camera_destroyed")
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Height over width, for example 1920 / 1080 ≈ 1.78. A width of 0 gives Infinity, or NaN
        // when both sizes are 0, since this is float division.
        aspectRatio = measuredHeight.toFloat() / measuredWidth.toFloat()
    }

    // 设置圆角半径
    fun setRadius(radius: Float) {
        videoView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {

                val rect = Rect()
                // The visible rect is in screen coordinates. Only its size is kept, shifted to
                // 0,0, so a view that is partly off-screen gets a smaller rounded outline.
                view?.getGlobalVisibleRect(rect)
                val selfRect = Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top)
                // radius is given in dp and passed through AppUtils.dpToPx each time the outline
                // is computed.
                outline?.setRoundRect(selfRect, AppUtils.dpToPx(mContext, radius).toFloat())
            }
        }
    }

    fun setSaveVideoPath(path: String) {
        // If there is no CameraInterface instance, the path is not stored and no directory is
        // created.
        CameraInterface.instance?.apply {
            savePath = path
            val file = File(path)
            if (file.exists().not()) {
                file.mkdirs()
            }
            // exists is checked again after mkdirs, so "false" in this event means the directory
            // could not be made.
            sendEvent("camera_init", mapOf(
                "action" to "set_save_path",
                "path" to path,
                "exists" to "${file.exists()}"
            ))
        }
    }

    fun setStartBack(startBack: StartCallback) {
        this.startCallback = startBack
    }

    fun setStopBack(callBack: StopCallback) {
        this.stopCallback = callBack
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        trackEvent("camera_surface_changed", mapOf(
            "width" to width.toString(),
            "height" to height.toString(),
            "format" to format.toString()
        ))
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        trackEvent("camera_surface_created")
        object : Thread() {
            override fun run() {
                try {
                    // The view passes itself as the OpenCallback, so onCameraOpened follows a
                    // successful open. Exceptions are caught on this thread and only logged.
                    CameraInterface.instance?.open(this@JCameraView)
                } catch (e: Exception) {
                    trackEvent("camera_open_failed", mapOf("error" to e.message))
                }
            }
        }.start()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        trackEvent("camera_surface_destroyed")
        CameraInterface.instance?.apply {
            sendEvent("camera_destroy", mapOf(
                "action" to "destroy_camera",
                "camera_null" to (camera == null).toString(),
                "timestamp" to System.currentTimeMillis().toString()
            ))

            // Frame callbacks are cleared first, so no frames arrive while the preview stops. The
            // display is unbound before release, because a released camera cannot be used. camera
            // is set to null only after release.
            camera?.let { cam ->
                try {
                    // 1. 停止预览回调
                    cam.setPreviewCallback(null)

                    // 2. 停止预览
                    cam.stopPreview()

                    // 3. 解除预览绑定
                    cam.setPreviewDisplay(null)

                    // 4. 释放Camera
                    cam.release()

                    // 5. 清空引用
                    camera = null

                    sendEvent("camera_destroy", mapOf(
                        "action" to "camera_destroyed",
                        "success" to "true"
                    ))
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If any step above throws, release is tried once more and camera is nulled; a
                    // second failure is ignored.
                    try {
                        cam.release()
                        camera = null
                    } catch (ignored: Exception) {
                    }
                    sendEvent("camera_error", mapOf(
                        "action" to "destroy_camera_exception",
                        "error" to (e.message ?: "未知错误"),
                        "error_type" to e.javaClass.simpleName
                    ))
                }
            }
        }
    }

    interface StopCallback {
        fun stop()
    }

    interface StartCallback {
        fun onStart()
    }

    /**
     * The task only sets state and calls the start callback when run; it holds no recording logic
     * itself.
     */
    private inner class RecordStartTask : Runnable {
        override fun run() {
            // The flag is set before onStart, so the callback already sees isRecording as true.
            isRecording = true
            trackEvent("camera_record_start")
            startCallback?.onStart()
        }
    }
}
