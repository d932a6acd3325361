/*
 * Adapts an image-upload result listener to two lambdas. On success or failure, it removes the
 * upload's entry from MsgUploadHelper.uploadTasks using uploadId, so each finished upload clears
 * its own task record.
 */
package chat.message.storage

import com.ralsavex.im.sdk.uikit.conservation.MsgUploadHelper
import com.ralsavex.module.media.upload.base.UploadException
import media.upload.image.ImageUploadRequest
import media.upload.image.ImageUploadResult
import upload.base.UploadResultListener

class UploadCallbacks(
	private val onSuccess: (ImageUploadResult) -> Unit,
	private val uploadId: Long,
	private val onError: (Exception) -> Unit,
) : UploadResultListener<ImageUploadRequest, ImageUploadResult> {

	override fun onFailure(request: ImageUploadRequest, exception: UploadException) {
		// The lambda runs before the removal, so the uploadId entry is still present while it
		// executes.
		onError(exception)
		MsgUploadHelper.uploadTasks.remove(uploadId)
	}

	override fun onSuccess(request: ImageUploadRequest, result: ImageUploadResult) {
		onSuccess(result)
		MsgUploadHelper.uploadTasks.remove(uploadId)
	}
}
