/*
 * Provides cache locations for media: a root folder under the external or internal app cache with
 * image and video subfolders, plus timestamped names for edited images and captured videos. Each
 * directory is created on first request and stored in a public field, so later calls skip the
 * filesystem. A value assigned to those fields is used as is.
 */
package app.media.store

import android.content.Context
import android.os.Environment
import androidx.annotation.RestrictTo
import app.util3.AppUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object MediaStoreCache {

    var rootDir: File? = null

    var imageDir: File? = null

    var videoDir: File? = null

    /**
     * Only builds the File; nothing is created on disk. The original base name plus '_' becomes a
     * prefix, cut at any earlier edit marker so repeated edits do not stack markers. For example,
     * photo.jpg gives photo_MEDIA_STORE_IMAGE_EDIT_<timestamp>.jpg, and editing that result again
     * keeps just the photo_ prefix.
     */
    fun createImageEditFile(context: Context, originalFilePath: String?): File? {
        val dir: File = getImageDir(context) ?: return null
        val prefix: String = originalFilePath?.let(::File)?.nameWithoutExtension?.let { "${it}_" } ?: ""
        val replace: String = prefix.substringBefore("MEDIA_STORE_IMAGE_EDIT")
        return File(dir, "${replace}MEDIA_STORE_IMAGE_EDIT_${createTimestamp()}.jpg")
    }

    fun createVideoFilePath(context: Context): String? {
        val dir = getVideoDir(context) ?: return null
        if (!dir.exists()) ensureDirectory(dir)
        val file = File(dir, "MEDIA_STORE_VIDEO_CAPTURE_${createTimestamp()}.mp4")
        return file.path
    }

    /**
     * Returns null when there is no root or the folder cannot be created. The field stays unset,
     * so the next call tries again; getVideoDir behaves the same way.
     */
    fun getImageDir(context: Context): File? {
        if (imageDir != null) return imageDir
        val dir = getRootDir(context)
        if (dir == null) {
            AppUtils.logWarn("[MediaStoreFileUtils] -> getMediaStoreCacheImageDir err, mediaStoreDir is null")
            return null
        }
        val file = File(dir, "image")
        file.mkdirs()
        if (!file.exists()) {
            AppUtils.logWarn("[MediaStoreFileUtils] -> getMediaStoreCacheImageDir err, mediaStoreCacheImageDir is null")
            return null
        }
        imageDir = file
        return file
    }

    fun getVideoDir(context: Context): File? {
        if (videoDir != null) return videoDir
        val dir = getRootDir(context)
        if (dir == null) {
            AppUtils.logWarn("[MediaStoreFileUtils] -> getMediaStoreCacheImageDir err, mediaStoreDir is null")
            return null
        }
        val file = File(dir, "video")
        file.mkdirs()
        if (!file.exists()) {
            AppUtils.logWarn("[MediaStoreFileUtils] -> getMediaStoreCacheImageDir err, mediaStoreCacheImageDir is null")
            return null
        }
        videoDir = file
        return file
    }

    /**
     * Prefers the external cache when storage is mounted or not removable. It falls back to the
     * internal cache if that is unavailable or throws. The result is a zz_media_store folder
     * inside it, stored in the field only after it is confirmed to exist.
     */
    private fun getRootDir(context: Context): File? {
        if (rootDir != null) {
            return rootDir
        }
        var cacheDir: File? = null
        try {
            // 外部存储可用时使用外部缓存目录，否则回退到内部缓存目录
            val mounted = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            val removable = Environment.isExternalStorageRemovable()
            if (mounted || !removable) {
                cacheDir = context.externalCacheDir
            }
        } catch (tr: Exception) {
            AppUtils.logWarnError("[MediaStoreFileUtils] -> getExternalCacheDir err", tr)
        }
        if (cacheDir == null) {
            cacheDir = context.cacheDir
        }
        if (cacheDir == null) {
            AppUtils.logWarn("[MediaStoreFileUtils] -> getMediaStoreCacheDir err, cacheDir is null")
            return null
        }
        val mediaStoreDir = File(cacheDir, "zz_media_store")
        mediaStoreDir.mkdirs()
        if (!mediaStoreDir.exists()) {
            AppUtils.logWarn("[MediaStoreFileUtils] -> getMediaStoreCacheDir err, mediaStoreDir is null")
            return null
        }
        rootDir = mediaStoreDir
        return mediaStoreDir
    }

    fun ensureDirectory(file: File?): Boolean {
        return file!!.mkdirs() || file.exists()
    }

    /**
     * Millisecond local-time stamp used in file names; a new formatter is built on each call.
     */
    fun createTimestamp(): String {
        return SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault())
            .format(System.currentTimeMillis())
    }

}
