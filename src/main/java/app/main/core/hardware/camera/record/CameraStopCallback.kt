/*
 * Detaches the recording view when JCameraView signals a stop. It logs video_record_stop with the
 * activity's simple class name, removes the child views of the manager's cameraView, and removes
 * that view from the activity's content frame, where startPreview added it. startPreview installs
 * it, and stopRecording runs it after the camera is released.
 */
package app.main.core.hardware.camera.record

import android.app.Activity
import android.view.ViewGroup
import com.welbelix.supermancall.core.hardware.camera.view.JCameraView

/**
 * 摄像头停止回调类
 *
 * <p>处理摄像头View停止时的资源释放与事件通知。
 * 负责清理摄像头相关的视图资源，并记录停止事件日志。
 *
 * <p>主要功能:
 * <ul>
 * <li>释放摄像头视图资源</li>
 * <li>从视图层次结构中移除摄像头View</li>
 * </ul>
 *
 * <p>该类在摄像头View初始化时设置。
 *
 * @param manager 视频录制管理器实例
 * @param activity 关联的Activity
 */
class CameraStopCallback(private val manager: VideoRecordManager, private val activity: Activity) : JCameraView.StopCallback {
    override fun stop() {
        // 发送停止事件
        val activityName = activity.javaClass.getSimpleName()
        manager.logEvent("video_record_stop", mapOf("activity" to activityName))

        // 释放已分配的内存
        manager.cameraView?.removeAllViews()
        val decorView = activity.findViewById<ViewGroup>(android.R.id.content)
        decorView.removeView(manager.cameraView)
    }
}
