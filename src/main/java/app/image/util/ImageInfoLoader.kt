/*
 * Collects three facts about a local image file into an ImageInfo: its modification time, its EXIF
 * capture time and a guess at whether it is a screenshot. load works out each field on its own,
 * and a failure sets only that field to null instead of aborting. The screenshot guess checks the
 * path keywords first, then the pixel size against the current window, then the EXIF metadata, and
 * stops at the first match. The size check reads App.appContext, so that context must be ready
 * before load runs.
 */
package app.image.util

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.exifinterface.media.ExifInterface
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.utils.ImageInfo
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

object ImageInfoLoader {
    @JvmStatic
    fun load(filePath: String): ImageInfo? {
        if (filePath.isEmpty()) return null
        
        val file = File(filePath)
        if (!file.exists()) return null
        
        // lastModified returns 0 when the time is unknown; takeIf turns that 0 into null.
        val dateModified = try {
            file.lastModified().takeIf { it > 0 }
        } catch (e: Exception) {
            null
        }
        
        val dateTaken = try {
            val exifInterface = ExifInterface(filePath)
            val dateString = exifInterface.getAttribute(ExifInterface.TAG_DATETIME)
            if (dateString != null) {
                // EXIF DateTime uses the "yyyy:MM:dd HH:mm:ss" pattern and is read in the device's
                // default time zone. A fixed locale keeps digit parsing independent of device
                // settings. Unparsable text throws, and the catch turns it into null.
                SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.CHINA).parse(dateString)?.time
            } else null
        } catch (e: Exception) {
            null
        }
        
        val isScreenshot = try {
            val lowercasePath = filePath.lowercase()
            val isByName = lowercasePath.contains("screenshot") || 
                          lowercasePath.contains("screen_shot") ||
                          lowercasePath.contains("截图")
            
            // The || chain short-circuits, so the bitmap bounds are only decoded and EXIF is only
            // read a second time when the path has no keyword. An IOException from the EXIF check
            // makes isScreenshot null (unknown), not false.
            isByName || isScreenshotBySize(filePath) || isScreenshotByExif(filePath)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        
        return ImageInfo(
            dateModified = dateModified,
            dateTaken = dateTaken,
            isScreenshot = isScreenshot
        )
    }
    
    @JvmStatic
    @Throws(IOException::class)
    fun isScreenshotByExif(filePath: String): Boolean {
        val exifInterface = ExifInterface(filePath)
        // Counts how many of the four camera tags are present and non-empty, from 0 to 4.
        val metaDataCount = listOf(
            ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL,
            ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_FOCAL_LENGTH
        ).count { tag ->
            !exifInterface.getAttribute(tag).isNullOrEmpty()
        }
        
        // A file with few camera tags but a timestamp counts as a screenshot. For example, Make
        // and Model present with no exposure or focal length gives 2, so any DateTime makes this
        // true.
        val hasMinimalExif = metaDataCount <= 2 && 
            !exifInterface.getAttribute(ExifInterface.TAG_DATETIME).isNullOrEmpty()
        
        // A missing Software tag yields false; otherwise the tag is matched case-insensitively.
        val hasScreenshotSoftware = exifInterface.getAttribute(ExifInterface.TAG_SOFTWARE)?.let { software ->
            val lowercaseSoftware = software.lowercase()
            lowercaseSoftware.contains("screenshot") || lowercaseSoftware.contains("screen capture")
        } ?: false
        
        return hasMinimalExif || hasScreenshotSoftware
    }
    
    @JvmStatic
    fun isScreenshotBySize(filePath: String): Boolean {
        // Bounds-only decoding reads the dimensions without allocating pixels. If the decode
        // fails, outWidth and outHeight are -1, which gives a ratio of 1.0 that matches neither
        // band.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        NBSBitmapFactoryInstrumentation.decodeFile(filePath, options)
        
        val imageWidth = options.outWidth
        val imageHeight = options.outHeight
        
        val context = App.appContext
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        
        // On API 30 and above, the size comes from the current window bounds; older versions use
        // the real full-display metrics.
        val (screenWidth, screenHeight) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            bounds.width() to bounds.height()
        } else {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            displayMetrics.widthPixels to displayMetrics.heightPixels
        }
        
        // The ratio is height over width. For example, 1080x1920 gives about 1.78, inside the
        // first band, and 1080x2340 gives about 2.17, inside the second. A landscape 1920x1080
        // image gives 0.5625 and only passes by an exact size match.
        val aspectRatio = imageHeight.toFloat() / imageWidth
        // Matches the screen size in either orientation, so rotated captures also count.
        val sizeMatches = (imageWidth == screenWidth && imageHeight == screenHeight) || 
                         (imageWidth == screenHeight && imageHeight == screenWidth)
        val ratioMatches = (aspectRatio in 1.7f..1.8f) || (aspectRatio in 2.1f..2.2f)
        
        return sizeMatches || ratioMatches
    }
}
