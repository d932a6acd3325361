/*
 * Connects a video upload's result listener to caller lambdas bound to one message. On success it
 * passes the message and result onward, and on failure the message and exception, then drops the
 * message's clientId entry from UploadTaskRegistry.
 */
package im.chat.upload.callback

import com.ralsavex.im.sdk.db.bean.MessageVo
import com.ralsavex.module.media.upload.base.UploadException
import media.upload.video.VideoUploadRequest
import media.upload.video.VideoUploadResult
import upload.base.UploadResultListener

class MediaUploadCallback(
    private val onSuccess: (MessageVo, VideoUploadResult) -> Unit,
    private val message: MessageVo,
    private val onFailure: (MessageVo, Exception) -> Unit
) : UploadResultListener<VideoUploadRequest, VideoUploadResult> {
    override fun onFailure(
        request: VideoUploadRequest,
        exception: UploadException
    ) {
        // The lambda runs before removal, so the task is still registered while it runs; if it
        // throws, the entry stays.
        onFailure.invoke(message, exception)
        UploadTaskRegistry.tasks.remove(message.clientId)
    }

    override fun onSuccess(request: VideoUploadRequest, result: VideoUploadResult) {
        onSuccess.invoke(message, result)
        UploadTaskRegistry.tasks.remove(message.clientId)
    }
}
