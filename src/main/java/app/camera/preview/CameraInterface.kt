package app.camera.preview

import android.content.Context
import android.hardware.Camera
import android.media.MediaRecorder
import android.view.SurfaceHolder
import app.lego.client.LegoInitializer
import java.io.File

/**
 * The device camera for the recording preview: opens the front camera, shows its preview on the
 * given surface and records it with sound into savePath/fileName, one file per preview.
 */
class CameraInterface private constructor() {

    @JvmField
    var camera: Camera? = null

    @JvmField
    var recorder: MediaRecorder? = null

    @JvmField
    var savePath: String = ""

    @JvmField
    var fileName: String? = null

    @JvmField
    var context: Context? = null

    interface OpenCallback {
        fun onCameraOpened()
    }

    fun open(callback: OpenCallback) {
        openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)
        callback.onCameraOpened()
    }

    @Synchronized
    fun openCamera(cameraId: Int) {
        if (camera == null) {
            camera = Camera.open(cameraId)
            logEvent("camera_open", mapOf("camera_id" to cameraId.toString()))
        }
    }

    /** [ratio] is the view's height over width; the preview keeps the camera's own size. */
    @Synchronized
    fun startPreview(holder: SurfaceHolder, ratio: Float) {
        val camera = camera ?: return
        camera.setPreviewDisplay(holder)
        camera.startPreview()
        camera.unlock()
        val name = "video_${System.currentTimeMillis()}.mp4"
        fileName = name
        recorder = MediaRecorder().apply {
            setCamera(camera)
            setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            setVideoSource(MediaRecorder.VideoSource.CAMERA)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setOutputFile(File(savePath, name).absolutePath)
            setPreviewDisplay(holder.surface)
            try {
                prepare()
                start()
            } catch (e: Exception) {
                release()
                throw e
            }
        }
        logEvent("camera_record", mapOf("action" to "start_record", "file_name" to name, "ratio" to ratio.toString()))
    }

    fun logEvent(event: String, params: Map<String, String>) {
        LegoInitializer.client?.writeLog("CameraInterface", event, null, params)
    }

    fun sendEvent(event: String, params: Map<String, String>) = logEvent(event, params)

    companion object {
        @JvmField
        val instance: CameraInterface? = CameraInterface()

        @JvmStatic
        fun getInstance(): CameraInterface? = instance
    }
}
