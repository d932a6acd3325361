/*
 * Holds the log tag for the video upload utilities.
 */
package app.core.module.media.upload.video.util

internal object VideoUploadConstants {
    val TAG = "[MediaUpload-Video-Utils]"
}
