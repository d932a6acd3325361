/*
 * Final result of a video upload: the video URL and MD5, plus URL, MD5, size and PHash for the
 * uploaded cover and for its origin version.
 */
package media.upload.video

import upload.base.UploadResult

class VideoUploadResult(
    videoUrl: String,
    videoMd5: String,
    coverUrl: String,
    coverMd5: String,
    coverWidth: Int,
    coverHeight: Int,
    coverPHash: String,
    originCoverMd5: String,
    originCoverPHash: String,
    originCoverWidth: Int,
    originCoverHeight: Int
) : UploadResult(videoUrl) {

    /**
     * The same video URL is also handed to the base UploadResult constructor.
     */
    val videoUrl: String = videoUrl
    val videoMd5: String = videoMd5

    val coverUrl: String = coverUrl
    val coverMd5: String = coverMd5
    val coverWidth: Int = coverWidth
    val coverHeight: Int = coverHeight
    val coverPHash: String = coverPHash

    val originCoverMd5: String = originCoverMd5
    val originCoverPHash: String = originCoverPHash
    val originCoverWidth: Int = originCoverWidth
    val originCoverHeight: Int = originCoverHeight
}
