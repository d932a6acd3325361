/*
 * Reads image metadata from files without loading pixels: bounds and MIME type come from a
 * bounds-only decode, and rotation from the EXIF orientation tag. Each method returns null or 0
 * for a null or empty path and logs exceptions instead of throwing them.
 */
package app.media.image

import android.graphics.BitmapFactory
import android.media.ExifInterface
import androidx.annotation.RestrictTo
import app.util3.AppUtils
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.IOException

@NBSInstrumented
object ImageUtils {

    private val TAG = "[MediaUpload-" + "Image-Utils" + "]"

    fun getImageOptions(sourcePath: String?): BitmapFactory.Options? {
        if (sourcePath.isNullOrEmpty()) {
            return null
        }
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            NBSBitmapFactoryInstrumentation.decodeFile(sourcePath, options)
            // The options are returned even when the file cannot be decoded. BitmapFactory then
            // leaves outWidth and outHeight at -1, so callers must check them.
            return options
        } catch (e: Throwable) {
            AppUtils.logWarnError("[ImageUtils] -> getImageOptions err", e)
        }
        return null
    }

    fun getImageMimeType(filePath: String?): String? {
        if (filePath.isNullOrEmpty()) {
            return null
        }

        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            NBSBitmapFactoryInstrumentation.decodeFile(filePath, options)
            AppUtils.logWarn("$TAG -> getImageMimeType sourcePath=$filePath , outMimeType=" + options.outMimeType)
            // outMimeType is null when the format is unknown or decoding fails, so a null here
            // covers both an unreadable file and a non-image.
            return options.outMimeType
        } catch (e: Throwable) {
            AppUtils.logWarnError("$TAG -> getImageMimeType filePath=$filePath", e)
        }
        return null
    }

    /**
     * 读取照片旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun readPictureDegree(path: String?): Int {
        if (!path.isNullOrEmpty()) {
            try {
                val exif = ExifInterface(path)
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )

                // Only the three pure rotations map to degrees; normal, flipped, transposed or
                // missing orientation values all fall through to 0.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> return 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> return 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> return 270
                }
            } catch (e: IOException) {
                AppUtils.logWarnError("$TAG -> read picture degree", e)
            } catch (e: Exception) {
                // Both catch blocks log the same way and fall through to return 0.
                AppUtils.logWarnError("$TAG -> read picture degree", e)
            }
        }
        return 0
    }
}
