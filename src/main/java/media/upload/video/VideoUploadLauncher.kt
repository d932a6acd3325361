/*
 * Builds a VideoUploadTask, attaches whichever listeners are given, starts it, and returns the
 * running task so the caller can cancel it.
 */
package media.upload.video

import upload.base.UploadProgressListener
import upload.base.UploadResultListener

object VideoUploadLauncher {

    var cachedTag: String? = null

    @JvmStatic
    fun startUpload(
        request: VideoUploadRequest,
        progressListener: UploadProgressListener?,
        resultListener: UploadResultListener<VideoUploadRequest, VideoUploadResult>?
        ): VideoUploadTask {
        return VideoUploadTask(request).apply {
            // Null listeners are skipped, and both are attached before start so that no early
            // callback is missed.
            progressListener?.let { this.addUploadProgressListener(it) }
            resultListener?.let { this.addUploadResultListener(it) }
            this.start()
        }
    }
}
