/*
 * Passes the manager's uploadedFiles, cast to ArrayList, to the listener's onFilesUploaded when
 * run.
 */
package app.main.core.hardware.camera.record

class FileListNotifier(
    private val listener: VideoRecordManager.VideoRecordListener,
    private val manager: VideoRecordManager
) : Runnable {
    override fun run() {
        listener.onFilesUploaded(manager.uploadedFiles as ArrayList<String>)
    }
}
