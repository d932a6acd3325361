/*
 * Bridges upload callbacks into a suspended coroutine, which is resumed with the uploaded image's
 * URL on success and with null on failure, so the caller gets one nullable String.
 */
package app.location.adapter

import com.ralsavex.module.media.upload.base.UploadException

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

import upload.base.UploadResultListener
import media.upload.image.ImageUploadRequest
import media.upload.image.ImageUploadResult

class UploadContinuation(
    private val continuation: CancellableContinuation<String?>
) : UploadResultListener<ImageUploadRequest, ImageUploadResult> {

    override fun onSuccess(request: ImageUploadRequest, result: ImageUploadResult) {
        // Resuming an already resumed continuation throws IllegalStateException, so only one
        // outcome may be reported.
        continuation.resume(result.url)
    }

    override fun onFailure(request: ImageUploadRequest, exception: UploadException) {
        // The exception is dropped, and the caller gets only null.
        continuation.resume(null)
    }
}
