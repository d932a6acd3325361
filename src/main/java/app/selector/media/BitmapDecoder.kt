/*
 * Decodes an image file into a Bitmap that is scaled down by a power-of-two sample size and turned
 * upright from its EXIF orientation. decodeImage first reads only the bounds. It then takes the
 * sample size either from the caller or from calculateInSampleSize against a requested Size, and
 * decodes the pixels. On OutOfMemoryError with no requested size it retries with a doubled sample;
 * other failures give null. recycleBitmap frees the unrotated source when rotation makes a copy.
 */
package app.selector.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Size

import androidx.exifinterface.media.ExifInterface

object BitmapDecoder {
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        size: Size
    ): Int {
        // Source and requested sizes are both reduced to (short side, long side), so portrait and
        // landscape compare alike.
        val height = options.outHeight.coerceAtMost(options.outWidth)
        val width = options.outHeight.coerceAtLeast(options.outWidth)

        val reqHeight = size.height.coerceAtMost(size.width)
        val reqWidth = size.height.coerceAtLeast(size.width)

        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2
            // Example: a 4000x3000 source against a 1000x800 request gives halves 1500 and 2000.
            // At 1 the loop continues; at 2 it gets 750<800 but 1000>=1000, so it continues; at 4
            // it gets 375 and 500 and stops, returning 4.
            while (halfHeight / inSampleSize >= reqHeight || halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    fun decodeImage(
        filePath: String?,
        simpleSize: Int,
        reqSize: Size?,
        format: Bitmap.Config,
        tryTime: Int
    ): Bitmap? {
        var bmp: Bitmap? = null
        if (filePath.isNullOrEmpty()) return null
        // Caps recursion: a call with tryTime 0 may retry once at 1, and a retry at 2 returns null
        // at once.
        if (tryTime > 1) return null
        var rotate = 0
        try {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = format
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, which
            // calculateInSampleSize needs.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, options)
            if (reqSize == null) {
                options.inSampleSize = simpleSize
            } else {
                options.inSampleSize = calculateInSampleSize(options, reqSize)
            }
            options.inJustDecodeBounds = false
            bmp = BitmapFactory.decodeFile(filePath, options)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            bmp?.let { recycleBitmap(it) }
            bmp = null
            // Without a target size, retry once with a doubled sample size
            if (reqSize == null) {
                return decodeImage(
                    filePath,
                    simpleSize * 2,
                    reqSize,
                    format,
                    tryTime + 1
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            bmp?.let { recycleBitmap(it) }
            bmp = null
        }
        // Reached with null after any caught failure, including OutOfMemoryError when a requested
        // size was given.
        if (bmp == null || bmp.isRecycled) return null
        if (!filePath.isNullOrEmpty()) {
            try {
                val exif = ExifInterface(filePath)
                val imageOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                // EXIF flip and transpose values map to 0, so mirrored images come back unrotated.
                rotate = when (imageOrientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        if (rotate > 0) {
            val matrix = Matrix()
            matrix.setRotate(rotate.toFloat())
            var temp: Bitmap? = null
            try {
                temp = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // The source is recycled only when a distinct rotated copy exists, since createBitmap
            // can return its own input.
            if (temp != null && temp != bmp) {
                recycleBitmap(bmp)
            }
            bmp = temp
        }
        return bmp
    }

    fun recycleBitmap(bitmap: Bitmap?) {
        // Null and already-recycled bitmaps are ignored, so a repeated call does nothing.
        if (bitmap == null || bitmap.isRecycled) {
            return
        }
        bitmap.recycle()
    }
}
