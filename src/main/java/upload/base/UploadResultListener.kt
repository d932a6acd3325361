/*
 * Typed callbacks reporting success with a result, or failure with an UploadException.
 */
package upload.base

import com.ralsavex.module.media.upload.base.UploadException

interface UploadResultListener<T: UploadRequest, R : UploadResult> {
    fun onSuccess(request: T, result: R)

    fun onFailure(request: T, exception: UploadException)
}
