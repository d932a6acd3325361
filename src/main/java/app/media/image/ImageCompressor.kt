/*
 * Decodes an image file into a bitmap whose sides fit a size boundary. It does this in steps: it
 * reads the bounds only, picks a target size, decodes with a power-of-two sample size, scales
 * exactly to the target, and then rotates by the EXIF orientation. The CompressOptions instance is
 * both input and output, since compress writes the decoded bounds and the target size back into
 * it. Bad arguments and a failed decode are logged with separate error codes and return null.
 */
package app.media.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.annotation.RestrictTo
import app.apm.ApmLog
import app.base.device.Registry
import app.util3.AppUtils
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.File

@NBSInstrumented
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object ImageCompressor {

    private val TAG = "[MediaUpload-" + "Image-Compress" + "]"

    fun compress(compressOptions: CompressOptions): Bitmap? {
        // A blank path or a boundary of zero or less is rejected before any decoding.
        if (Registry.textHelper.isBlank(compressOptions.path, false) || compressOptions.sizeBoundary <= 0) {
            AppUtils.logWarnArgs(
                TAG + " -> 图片压缩参数错误 src = %s , imageBoundary = %s ",
                compressOptions.path,
                compressOptions.sizeBoundary
            )
            // Error code -20001 marks bad arguments. localsize is "0" for a null path; otherwise
            // it is the file length, which File.length gives as 0 for a missing file.
            ApmLog.logError(
                "zzimage", "compressfail",
                "scene", compressOptions.scene ?: "",
                "localpath", compressOptions.path ?: "",
                "localsize", if(compressOptions.path==null)"0" else File(compressOptions.path).length().toString(),
                "errorcode", "-20001",
                "errormsg", "入参错误 imageSizeBoundary="+compressOptions.sizeBoundary
            )
            return null
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, only the dimensions are filled into options, no pixels are
        // allocated, and the returned bitmap is ignored.
        NBSBitmapFactoryInstrumentation.decodeFile(compressOptions.path, options)
        val sourceWidth = options.outWidth
        val sourceHeight = options.outHeight


        // 更新原始图片的宽高
        compressOptions.outWidth = options.outWidth
        // These keep the decoded source size; the target size goes into sourceInfo further down.
        compressOptions.outHeight = options.outHeight

        // 计算目标图片的宽高
        val maxSourceSize = sourceWidth.coerceAtLeast(sourceHeight)
        val maxTargetSize = Math.max(sourceWidth, sourceHeight)
        val minSourceSize = sourceWidth.coerceAtMost(sourceHeight)
        val minTargetSize = sourceWidth.coerceAtMost(sourceHeight)
        // The float boundary is truncated, so 1280.9 compares as 1280.
        val boundary = compressOptions.sizeBoundary.toInt()
        val compressOutSize: ImageSize
        compressOutSize = if (sourceWidth > boundary || sourceHeight > boundary) {
            // Up to a 2:1 aspect ratio, the longer side is set to the boundary. For example,
            // 4000x3000 with boundary 1280 gives ratio 3.125 and a target of 1280x960.
            if (maxSourceSize.toFloat() / minSourceSize <= 2) {
                val ratio = maxSourceSize.toFloat() / boundary
                if (sourceWidth >= sourceHeight) {
                    ImageSize(boundary, (sourceHeight / ratio).toInt())
                } else {
                    ImageSize((sourceWidth / ratio).toInt(), boundary)
                }
            } else {
                // Beyond 2:1, the shorter side is set to the boundary instead, so 1000x5000 with
                // boundary 800 gives ratio 1.25 and 800x4000. If the shorter side is already under
                // the boundary, as in 600x5000, the source size is kept.
                if (minSourceSize >= boundary) {
                    val ratio = minSourceSize.toFloat() / boundary
                    if (sourceWidth >= sourceHeight) {
                        ImageSize((sourceWidth / ratio).toInt(), boundary)
                    } else {
                        ImageSize(boundary, (sourceHeight / ratio).toInt())
                    }
                } else {
                    ImageSize(sourceWidth, sourceHeight)
                }
            }
        } else {
            ImageSize(sourceWidth, sourceHeight)
        }
        compressOptions.sourceInfo.width = compressOutSize.width
        compressOptions.sourceInfo.height = compressOutSize.height
        AppUtils.logWarnArgs(
            "$TAG -> 缩放前 -> 图片宽高 = %s * %s , 缩放后 -> 图片宽高 = %s * %s ， src = %s",
            options.outWidth, options.outHeight,
            compressOutSize.width, compressOutSize.height, compressOptions.path
        )
        var inSampleSize = 1
        val maxOutSize = Math.max(compressOutSize.width, compressOutSize.height)
        val minOutSize = Math.min(compressOutSize.width, compressOutSize.height)
        // maxTargetSize and minTargetSize equal the source's longer and shorter sides, so sampling
        // only happens when the target is smaller on some side.
        if (maxTargetSize > maxOutSize || minTargetSize > minOutSize) {
            val halfWidth = maxTargetSize / 2
            val halfHeight = minTargetSize / 2
            // Doubles the sample size while half the source, divided by it, still covers the
            // target on both sides. For 4000x3000 to 1280x960, 2000 and 1500 pass at 1, giving 2;
            // then 1000 is under 1280, so the decode runs at about 2000x1500 before exact scaling.
            while (halfWidth / inSampleSize >= maxOutSize && halfHeight / inSampleSize >= minOutSize) {
                inSampleSize *= 2
            }
        }
        options.inSampleSize = inSampleSize
        options.inJustDecodeBounds = false
        var bitmap = NBSBitmapFactoryInstrumentation.decodeFile(compressOptions.path, options)
        // This decode loads the pixels at the chosen sample size; a null result is logged with
        // error code -20002.
        if (bitmap == null) {
            ApmLog.logError(
                "zzimage", "compressfail",
                "scene", compressOptions.scene ?: "",
                "localpath", compressOptions.path ?: "",
                "localsize", if(compressOptions.path==null)"0" else File(compressOptions.path).length().toString(),
                "errorcode", "-20002",
                "errormsg", "bitmap解码失败"
            )
            return null
        }

        // 缩放到目标宽高
        val zoomOutBitmap =
            Bitmap.createScaledBitmap(bitmap, compressOutSize.width, compressOutSize.height, true)
        // createScaledBitmap returns the same bitmap when the size already matches, so the decoded
        // one is recycled only when a new bitmap was made.
        if (zoomOutBitmap != bitmap) {
            bitmap.recycle()
        }
        bitmap = zoomOutBitmap

        // 调整图像方向
        val degree = ImageUtils.readPictureDegree(compressOptions.path)
        if (degree != 0) {
            val matrix = Matrix()
            matrix.postRotate(degree.toFloat())
            val rotateBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
            // The unrotated bitmap is recycled once the rotated copy exists.
            bitmap.recycle()
            bitmap = rotateBitmap
        }
        return bitmap
    }
}
