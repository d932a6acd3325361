/*
 * Upload result adding the hashes and sizes of the uploaded and origin images to the remote url.
 */
package media.upload.image

import upload.base.UploadResult

class ImageUploadResult(
    url: String,
    val md5: String,
    val phash: String,
    val width: Int,
    val height: Int,

    val originMd5: String,
    val originPHash: String,
    val originWidth: Int,
    val originHeight: Int,
) : UploadResult(url)
