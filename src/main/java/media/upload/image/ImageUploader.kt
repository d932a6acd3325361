/*
 * Entry point that wraps a request in a new ImageUploadTask, attaches whichever listeners are
 * non-null, starts the task and returns it to the caller.
 */
package media.upload.image

import kotlin.jvm.JvmStatic
import upload.base.UploadProgressListener
import upload.base.UploadResultListener

object ImageUploader {

    @JvmStatic
    fun startUpload(
        request: ImageUploadRequest,
        progressListener: UploadProgressListener?,
        resultListener: UploadResultListener<ImageUploadRequest, ImageUploadResult>?,
    ): ImageUploadTask {
        val task: ImageUploadTask = ImageUploadTask(request)
        if (progressListener != null) {
            task.addUploadProgressListener(progressListener)
        }
        if (resultListener != null) {
            task.addUploadResultListener(resultListener)
        }
        // start runs only after both listeners are registered, so the returned task is already
        // started.
        task.start()
        return task
    }

}
