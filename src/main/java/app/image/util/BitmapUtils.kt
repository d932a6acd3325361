package app.image.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Size
import androidx.exifinterface.media.ExifInterface
import app.util3.AppUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Bitmap util
 */
object BitmapUtils {
    /**
     * 加载图片
     * @param path        图片的绝对路径
     * @param inSampleSize 缩放比例
     * @param size 未使用
     * @param bitmapConfig  Bitmap 配置
     * @param attempt 已尝试加载的次数
     */
    @JvmOverloads
    fun createImage(
        path: String?,
        inSampleSize: Int = 1,
        size: Size? = null,
        bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888,
        attempt: Int = 0
    ): Bitmap? {
        // 〇 图片绝对路径为空、入参尝试次数超过阈值，返回空
        if (path == null || path.isEmpty() || attempt > 1) {
            // An attempt above 1 stops the OOM retries, so at most two decodes run: inSampleSize
            // 1, then 2. A second OOM ends in null.
            return null
        }

        var result: Bitmap? = null

        // 〇 使用 BitmapFactory#decodeFile 加载图片
        try {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = bitmapConfig
            // The bounds-only pass allocates no pixels, and its sizes are not read before the full
            // decode.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            options.inSampleSize = inSampleSize
            options.inJustDecodeBounds = false
            val bitmap = BitmapFactory.decodeFile(path, options)

            if (bitmap != null && !bitmap.isRecycled) {
                result = bitmap
            }

        } catch (oom: OutOfMemoryError) {
            // 〇 上报OOM
            AppUtils.logWarnError("[BitmapUtils]  ->  createImage  OOM", oom)
            // 提升采样率, 然后重试加载Bitmap
            return createImage(path, inSampleSize * 2, null, Bitmap.Config.ARGB_8888, attempt + 1)
        } catch (throwable: Exception) {
            // 〇 打印其他异常
            throwable.printStackTrace()
        }

        // 〇 加载到的图片对象为空、已回收，返回空
        if (result == null || result.isRecycled) {
            return null
        }

        // 〇 从 Exif 信息获取图片旋转角度
        var rotation = 0
        try {
            // Mirrored or transposed orientations match no branch and leave rotation at 0, so the
            // bitmap is returned unrotated.
            when (ExifInterface(path).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )) {
                ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
                ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
                ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
            }
        } catch (throwable: Throwable) {
            AppUtils.logWarnError("[BitmapUtils]  ->  getImageFileRotate", throwable)
        }
        AppUtils.isAvailable()

        // 〇 不旋转，直接返回当前对象
        if (rotation <= 0) {
            return result
        }

        // 〇 旋转后的 Bitmap
        var rotation_result: Bitmap? = null

        if (rotation > 0) {
            // 〇 旋转图片
            val matrix = Matrix()
            matrix.setRotate(rotation.toFloat())
            try {
                // Filtering is on for a smooth rotation. For 90 and 270 the width and height swap
                // in the new bitmap.
                rotation_result = Bitmap.createBitmap(
                    result,
                    0,
                    0,
                    result.width,
                    result.height,
                    matrix,
                    true
                )
            } catch (throwable: Throwable) {
                // 〇 上报旋转异常
                AppUtils.logWarnError(
                    "[BitmapUtils]  ->  rotateBitmap  rotate=" + rotation,
                    throwable
                )
            }

            // 〇 旋转结果不是原始的Bitmap 且 原始的Bitmap 未回收，则回收原始的Bitmap
            if (rotation_result != result && !result.isRecycled) {
                // The source is recycled once a distinct rotated copy exists or the rotation
                // failed, so the returned bitmap is never the recycled one; null then makes the
                // caller keep the original file.
                result.recycle()
            }
        }

        return rotation_result


    }

    /**
     * 保存 Bitmap 为 Jpeg 格式
     * @param bitmap Bitmap
     * @param path 保存地址
     * @return 存储的文件
     */
    @Throws(IOException::class)
    fun saveAsJpeg(bitmap: Bitmap?, path: String?): File? {
        if (bitmap == null || path == null) return null
        // An existing file at path is overwritten. If the file cannot be opened, an IOException
        // reaches the caller.
        val file = File(path)
        val stream = BufferedOutputStream(FileOutputStream(file))
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
        } finally {
            stream.close()
        }
        return file
    }
}
