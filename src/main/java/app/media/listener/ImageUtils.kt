/*
 * Downloads an image from a URL into a local file and asks the platform media scanner to index it.
 * downloadImage copies the whole stream into destFile on the calling thread. On success it calls
 * scanImageFile before calling onSuccess. On any failure it deletes the partial file and calls
 * onError. Both methods catch every Throwable and log a warning instead of throwing.
 */
package app.media.listener

import android.content.Context
import android.media.MediaScannerConnection
import android.text.TextUtils
import app.util3.AppUtils
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.net.URLConnection

object ImageUtils {

    /**
     * 扫描图片文件
     *
     * @param path 文件路径
     */
    @JvmStatic
    fun scanImageFile(context: Context, path: String?) {
        try {
            var mimeType: String? = null
            if (!TextUtils.isEmpty(path)) {
                // The suffix checks are case-sensitive, so ".JPG" or ".webp" leave mimeType null
                // and the scanner receives a null MIME array.
                if (path!!.endsWith(".jpg")) {
                    mimeType = URLConnection.guessContentTypeFromName("jpg")
                } else if (path.endsWith(".png")) {
                    mimeType = URLConnection.guessContentTypeFromName("png")
                } else if (path.endsWith(".jpeg")) {
                    mimeType = URLConnection.guessContentTypeFromName("jpeg")
                }
            }
            // The path is passed through even when it is null or empty.
            MediaScannerConnection.scanFile(
                context, arrayOf(path), if (!TextUtils.isEmpty(mimeType)) arrayOf(mimeType) else null,
                null
            )
        } catch (e: Throwable) {
            AppUtils.logWarnError("[ImageUtils] err", e)
        }
    }

    @JvmStatic
    fun downloadImage(context: Context, url: String, destFile: File, callback: DownloadCallback) {
        // This stays false unless both streams were copied and closed without an exception.
        var isSuccess = false

        try {
            // Both streams are closed by use() even when the copy fails, so the file handle is
            // released before the delete in the catch block.
            URL(url).openStream().use { input ->
                FileOutputStream(destFile).use { fileOutputStream ->
                    input.copyTo(fileOutputStream)
                    fileOutputStream.flush()
                }
            }
            isSuccess = true
        } catch (e: Throwable) {
            AppUtils.logWarnError("[ImageUtils] err", e)
            // 异常时，删除文件
            destFile.delete()
        }

        // 返回结果
        if (isSuccess) {
            // The scan request is issued before the callback, so onSuccess sees a file that has
            // already been handed to the scanner.
            scanImageFile(context, destFile.absolutePath)
            callback.onSuccess(destFile.absolutePath)
        } else {
            callback.onError("图片下载失败")
        }
    }

    interface DownloadCallback {
        fun onSuccess(filePath: String)
        fun onError(message: String)
    }
}
