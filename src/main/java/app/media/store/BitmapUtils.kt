/*
 * Bitmap helpers for media files: loading images downsampled to a size bound and turned upright by
 * EXIF orientation, saving and encoding bitmaps, and a fixed GPU filter pass. loadBitmap reads the
 * image size first and passes it to calculateInSampleSize. It then decodes at that sample size and
 * hands the result to rotateBitmap and recycleBitmap, so only the upright copy is kept.
 * getScreenBitmapSize gives a typical size bound for loadBitmap. Failures are logged and come back
 * as false or null.
 */
package app.media.store

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Size
import androidx.annotation.RestrictTo
import app.util3.AppUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedList
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer
import jp.co.cyberagent.android.gpuimage.PixelBuffer
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import kotlin.math.max
import kotlin.math.min

/**
 * 图片工具类
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object BitmapUtils {

    /**
     * Replaces whatever is at the target path, even a directory, then writes the compressed bitmap
     * into it. A recycled bitmap returns false before anything on disk is touched.
     */
    fun saveBitmap(bitmap: Bitmap?, format: Bitmap.CompressFormat, quality: Int, file: File): Boolean {
        if (bitmap!!.isRecycled) {
            return false
        }
        var fos: FileOutputStream? = null
        return try {
            if (file.exists()) {
                if (file.isDirectory) file.deleteRecursively() else file.delete()
            }
            val parentFile = file.parentFile
            if (parentFile != null) {
                // Ensures the parent directories exist. If they cannot be created, opening the
                // stream below throws and the catch branch handles it.
                parentFile.mkdirs() || parentFile.exists()
            }
            fos = FileOutputStream(file)
            // compress signals failure by returning false, so that case is turned into an
            // exception to share the cleanup path below.
            if (!bitmap.compress(format, quality, fos)) {
                throw IOException("bitmap compress returned false")
            }
            fos.flush()
            true
        } catch (e: Throwable) {
            // Removes the partly written file so a failed save leaves nothing behind at the path.
            if (file.exists()) {
                if (file.isDirectory) file.deleteRecursively() else file.delete()
            }
            AppUtils.logWarnError("[MediaStoreBitmapUtils] -> saveBitmap err", e)
            false
        } finally {
            // The stream is closed in every outcome. A close failure is only logged and does not
            // change the returned result.
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {
                    AppUtils.logWarnError("[MediaStoreFileUtils] -> safeClose err", e)
                }
            }
        }
    }

    /**
     * Builds a new filtered bitmap rotated by the given degrees and leaves the source untouched.
     * Any error, including running out of memory, is logged and gives null.
     */
    fun rotateBitmap(bitmap: Bitmap?, rotate: Int): Bitmap? {
        val m = Matrix()
        m.setRotate(rotate.toFloat())
        var result: Bitmap? = null
        try {
            result = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, m, true)
        } catch (e: Throwable) {
            AppUtils.logWarnError("[MediaStoreBitmapUtils] -> rotateBitmap rotate=$rotate", e)
        }
        return result
    }

    fun recycleBitmap(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /**
     * 获取适配屏幕大小的图片大小，高度不超过宽度的 1.5 倍
     */
    fun getScreenBitmapSize(context: Context): Size {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        // Width is clamped to 750..1280 and height to at least 1280. The returned height is 1.5
        // times the width, capped at 1920 and at the screen height. A 1080x2340 screen gives
        // 1080x1620, and a 1440x2560 screen gives 1280x1920.
        val screenWidth = 750.coerceAtLeast(displayMetrics.widthPixels).coerceAtMost(1280)
        val screenHeight = 1280.coerceAtLeast(displayMetrics.heightPixels)
        return Size(
            screenWidth,
            (screenWidth * 1.5).toInt().coerceAtMost(1920).coerceAtMost(screenHeight)
        )
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills in the dimensions,
     * which go to calculateInSampleSize. The second decodes the pixels at that sample size.
     * Returns null for an empty path, a failed decode or out-of-memory.
     */
    fun loadBitmap(filePath: String?, maxBitmapSize: Size, bitmapConfig: Bitmap.Config): Bitmap? {
        if (filePath.isNullOrEmpty()) {
            return null
        }
        val bitmap: Bitmap? = try {
            val options: BitmapFactory.Options = BitmapFactory.Options().apply {
                inPreferredConfig = bitmapConfig
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(filePath, options)
            options.inSampleSize = calculateInSampleSize(options, maxBitmapSize)
            options.inJustDecodeBounds = false
            BitmapFactory.decodeFile(filePath, options)
        } catch (e: OutOfMemoryError) {
            AppUtils.logWarnError("[MediaStoreBitmapUtils] -> createImage OOM", e)
            null
        }
        if (bitmap == null || bitmap.isRecycled) {
            return null
        }
        // 根据 EXIF 方向信息旋转校正，读取失败时不旋转
        var rotate = 0
        // Only the three plain rotations are mapped. Mirrored or transposed orientations fall
        // through to 0 and the bitmap is left as decoded.
        try {
            rotate = when (ExifInterface(filePath).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )) {
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Throwable) {
            AppUtils.logWarnError("[MediaStoreBitmapUtils] -> getImageFileRotate", e)
        }
        AppUtils.isDebug()
        val finalBitmap: Bitmap? = if (rotate > 0) {
            val result = rotateBitmap(bitmap, rotate)
            // The identity check stops the bitmap about to be returned from being recycled. If
            // rotation fails, null is returned.
            if (result != null && result != bitmap) {
                recycleBitmap(bitmap) // 删除旧的图片
            }
            result
        } else {
            bitmap
        }
        return finalBitmap
    }

    /**
     * Compares short side with short side and long with long, so a portrait image is not
     * oversampled against a landscape bound. It doubles the sample size while half of either side
     * divided by it still reaches the bound. Example: 4000x3000 against 1080x1620 gives halves
     * 2000 and 1500. At 1, 2000 ≥ 1620 so it becomes 2; at 2, 1000 and 750 are both below, so 2 is
     * returned and the decode is about 2000x1500.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, maxSize: Size): Int {
        var inSampleSize = 1
        // 原始图片宽高
        val width = min(options.outWidth, options.outHeight)
        val height = max(options.outWidth, options.outHeight)
        // 图片软件规定的宽高
        val reqWidth = min(maxSize.width, maxSize.height)
        val reqHeight = max(maxSize.width, maxSize.height)
        if (height > reqHeight || width > reqWidth) {
            val heightRatio = height / 2
            val widthRatio = width / 2
            while (heightRatio / inSampleSize >= reqHeight || widthRatio / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Runs the bitmap through a GPUImage group of saturation, levels and contrast filters on an
     * offscreen PixelBuffer the size of the input. It returns the read-back bitmap, or null on any
     * error, and passes false so the input is not recycled.
     */
    fun beautify(bitmap: Bitmap): Bitmap? {
        // 各滤镜参数按百分比换算到其取值区间
        val filterList = LinkedList<GPUImageFilter>().apply {
            add(GPUImageSaturationFilter(1f).apply {
                // The percentages evaluate to saturation 1.4, a levels second argument of 1.2 and
                // contrast 1.2.
                setSaturation(70 * 2f / 100f + 0f)
            })
            add(GPUImageLevelsFilter().apply { setMin(0f, 1f * 120 / 100f + 0f, 1f, 0f, 1f) })
            add(GPUImageContrastFilter().apply {
                setContrast(2f * 60 / 100f + 0f)
            })
        }
        var glHelper: GPUImageFilterGroup? = null
        var renderer: GPUImageRenderer? = null
        var renderUtil: PixelBuffer? = null
        var bitmapResult: Bitmap?

        try {
            glHelper = GPUImageFilterGroup(filterList)
            renderer = GPUImageRenderer(glHelper)
            renderUtil = PixelBuffer(bitmap.width, bitmap.height)
            renderUtil.setRenderer(renderer)
            renderer.setImageBitmap(bitmap, false)
            bitmapResult = renderUtil.bitmap
        } catch (th: Throwable) {
            AppUtils.logWarnError("[MediaStoreBitmapUtils] -> beautifyBitmap err", th)
            bitmapResult = null
        } finally {
            // GL objects are released whether rendering succeeded or not. Each is null-checked
            // because construction may have stopped part way.
            glHelper?.destroy()
            renderer?.deleteImage()
            renderUtil?.destroy()
        }
        return bitmapResult
    }

    /**
     * Compresses to JPEG at quality 80 and wraps the Base64 text, without line breaks, in a data
     * URL. A null or recycled bitmap, or any error, yields null.
     */
    fun toBase64DataUrl(qualityBitmap: Bitmap?): String? {
        val baos = ByteArrayOutputStream()
        var rs: String? = null
        try {
            if (qualityBitmap != null && !qualityBitmap.isRecycled) {
                qualityBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                val bitmapBytes = baos.toByteArray()
                val bitmapStr = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP)
                rs = "data:image/jpeg;base64,$bitmapStr"
            }
        } catch (e: Throwable) {
            // ignore
        } finally {
            try {
                baos.close()
            } catch (e: IOException) {
                AppUtils.logWarnError("[MediaStoreFileUtils] -> safeClose err", e)
            }
        }
        return rs
    }
}
