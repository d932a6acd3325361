/*
 * Request for a video upload with an optional cover; VideoUploadTask fills videoMd5 and stores a
 * generated cover here when coverFile is null.
 */
package media.upload.video

import android.content.Context
import java.io.File
import upload.base.UploadRequest

class VideoUploadRequest(
    context: Context,
    uploadScene: String,
    videoFile: File,
    coverFile: File?
) : UploadRequest(context, uploadScene, videoFile) {

    val videoFile: File = videoFile

    var videoMd5: String = ""
    var coverFile: File? = coverFile
}
