/*
 * Handles a finished upload. It logs the file count, replaces manager.uploadedFiles with the
 * uploaded paths, posts FileListNotifier to the activity's main looper so the listener runs on the
 * main thread, and then deletes the local recordings.
 */
package app.main.core.hardware.camera.record

import android.os.Handler
import com.welbelix.supermancall.utils.OssService

/**
 * 上传回调类
 * @description 处理视频文件上传成功后的回调操作，包括日志记录、通知监听器和清理临时文件
 */
class UploadCallback(private val manager: VideoRecordManager, private val listener: VideoRecordManager.VideoRecordListener) : OssService.UploadCallback {
    override fun onComplete(list: List<String>) {
        val map: MutableMap<String, String> = LinkedHashMap<String, String>()
        map.put("file_count", list.size.toString())
        map.put("status", "all_files")
        manager.logEvent("video_record_upload_success", map)

        manager.uploadedFiles.clear()
        manager.uploadedFiles.addAll(list)
        // 上传成功的处理
        val runner = Handler(manager.activity!!.getMainLooper())
        runner.post(FileListNotifier(listener, manager))
        // 销毁文件
        manager.deleteFiles()
    }
}
