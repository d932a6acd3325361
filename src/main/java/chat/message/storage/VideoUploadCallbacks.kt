/*
 * Adapts a video-upload result listener to two lambdas, onSuccess and onError. On either outcome
 * it removes the upload's entry from MsgUploadHelper.uploadTasks using uploadId, so the task
 * record is cleared once the upload has finished.
 */
package chat.message.storage

import com.ralsavex.im.sdk.uikit.conservation.MsgUploadHelper
import com.ralsavex.module.media.upload.base.UploadException
import media.upload.video.VideoUploadRequest
import media.upload.video.VideoUploadResult
import upload.base.UploadResultListener

class VideoUploadCallbacks(
	private val onSuccess: (VideoUploadResult) -> Unit,
	private val uploadId: Long,
	private val onError: (Exception) -> Unit,
) : UploadResultListener<VideoUploadRequest, VideoUploadResult> {

	override fun onFailure(request: VideoUploadRequest, exception: UploadException) {
		// The error lambda runs before the uploadId entry is removed from uploadTasks.
		onError(exception)
		MsgUploadHelper.uploadTasks.remove(uploadId)
	}

	override fun onSuccess(request: VideoUploadRequest, result: VideoUploadResult) {
		onSuccess(result)
		MsgUploadHelper.uploadTasks.remove(uploadId)
	}
}
