/*
 * Connects an image upload's result listener to caller lambdas bound to one message. On success it
 * passes the message and result onward, and on failure the message and exception, then drops the
 * message's clientId entry from UploadTaskRegistry.
 */
package im.chat.upload.callback

import com.ralsavex.im.sdk.db.bean.MessageVo
import com.ralsavex.module.media.upload.base.UploadException
import media.upload.image.ImageUploadRequest
import media.upload.image.ImageUploadResult
import upload.base.UploadResultListener

class UploadResultCallback(
    private val onSuccess: (MessageVo, ImageUploadResult) -> Unit,
    private val message: MessageVo,
    private val onFailure: (MessageVo, Exception) -> Unit
) : UploadResultListener<ImageUploadRequest, ImageUploadResult> {
    override fun onFailure(
        request: ImageUploadRequest,
        exception: UploadException
    ) {
        // The lambda runs before removal, so the task is still registered while it runs; if it
        // throws, the entry stays.
        onFailure.invoke(message, exception)
        UploadTaskRegistry.tasks.remove(message.clientId)
    }

    override fun onSuccess(request: ImageUploadRequest, result: ImageUploadResult) {
        onSuccess.invoke(message, result)
        UploadTaskRegistry.tasks.remove(message.clientId)
    }
}
