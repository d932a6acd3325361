/*
 * Provides file cleanup and quiet-close helpers for video uploads. Close failures are logged under
 * a shared tag instead of being thrown.
 */
package app.core.module.media.upload.video.util

import app.util3.AppUtils
import java.io.Closeable
import java.io.File
import java.io.IOException

object VideoUtils {

    val TAG = "[MediaUpload-Video-Utils]"

    /**
     * A missing file counts as success. Directories are removed together with their contents.
     */
    fun deleteRecursively(file: File): Boolean {
        return if (file.exists()) {
            if (file.isDirectory) file.deleteRecursively() else file.delete()
        } else true
    }

    fun closeQuietly(closeable: Closeable?) {
        closeable ?: return
        try {
            closeable.close()
        } catch (e: IOException) {
            AppUtils.logWarnError("$TAG -> safeClose err", e)
        }
    }
}
