/*
 * Lets the user pick an image or video through the system content picker and turns the pick into a
 * message to send. fetchContent resets pendingResult, launches the picker and suspends until that
 * deferred is completed with a content Uri or a failure. It then sorts the Uri by MIME type and
 * copies the content into a cache file on the IO dispatcher. An image becomes a SendImgMsg. A
 * video also gets a JPEG thumbnail frame and becomes a SendVideoMsg.
 */
package com.ralsavex.im.sdk.uikit.temp.more

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.base.device.DeviceResources
import app.base.device.Registry
import app.chat.message.model.BaseState
import app.chat.message.model.SendImgMsg
import app.chat.message.model.SendVideoMsg
import app.im.ui.menu.ChooseAlbumResultCallback
import app.im.ui.menu.MenuEntry
import com.ralsavex.im.sdk.uikit.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChooseAlbumBySystem(private val fragment: Fragment) : MenuEntry {
    /**
     * requireContext throws if the fragment is not attached when this object is built, and the !!
     * throws if the drawable cannot be loaded.
     */
    override val icon: Drawable = ResourcesCompat.getDrawable(fragment.requireContext().resources, R.drawable.im_uikit_icon_more_msg_type_album, null)!!
    override val text: String = "相册"

    @JvmField
    var pendingResult: CompletableDeferred<Result<Uri>>? = null

    /**
     * registerForActivityResult has to run before the fragment reaches STARTED, so this object
     * must be constructed early in the fragment's lifecycle.
     */
    private val pickerLauncher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ChooseAlbumResultCallback(this)
    )

    companion object {
        // Returns null when the provider gives no input stream or the copy throws IOException.
        // Callers turn that null into an exception.
        private fun copyToCacheFile(system: ChooseAlbumBySystem, context: Context, uri: Uri): File? {
            val contentResolver = context.contentResolver
            var fileName = "file_" + System.currentTimeMillis()
            // The provider's display name replaces the timestamp name when it is present and not
            // empty.
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (nameIndex != -1) {
                        // Keep only the last path segment so the name cannot leave the cache directory
                        val name = cursor.getString(nameIndex)?.let { File(it).name }
                        if (!name.isNullOrEmpty()) {
                            fileName = name
                        }
                    }
                }
            }

            // An extension is added only when the name has no dot. For example, "file_123" with
            // MIME "image/webp" becomes "file_123.jpg", while an "audio/mpeg" Uri keeps "file_123"
            // with no extension.
            if (!fileName.contains(".")) {
                val mime = contentResolver.getType(uri)
                val ext = when {
                    mime != null && mime.startsWith("image/") -> {
                        when (mime) {
                            "image/jpeg" -> ".jpg"
                            "image/png" -> ".png"
                            "image/gif" -> ".gif"
                            else -> ".jpg"
                        }
                    }

                    mime != null && mime.startsWith("video/") -> {
                        when (mime) {
                            "video/mp4" -> ".mp4"
                            "video/3gpp" -> ".3gp"
                            "video/webm" -> ".webm"
                            else -> ".mp4"
                        }
                    }

                    else -> ""
                }
                fileName = fileName + ext
            }

            // externalCacheDir can be null when shared storage is unavailable, so the internal
            // cache is used instead.
            val cacheDir = context.externalCacheDir ?: context.cacheDir
            // A picked file with the same display name overwrites the earlier copy in the cache.
            val outFile = File(cacheDir, fileName)
            try {
                contentResolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(outFile).use { output ->
                        input.copyTo(output)
                    }
                } ?: return null // Input stream is null
                return outFile
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }
    }

    override suspend fun fetchContent(): Result<BaseState> {
        // A caller still suspended on the previous deferred is released with a failure before the
        // field is replaced.
        pendingResult?.let { if (!it.isCompleted) it.complete(Result.failure(Exception("选择取消"))) }
        pendingResult = CompletableDeferred()

        // 系统选择器
        val pickIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/* video/*"
            // This extra lists the two top-level types the picker may offer.
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
        }
        pickerLauncher.launch(pickIntent)

        // The fragment may already be detached by now, so the app-wide context provider is the
        // fallback.
        val context = fragment.context ?: Registry.contextProvider.context
        return try {
            // getOrThrow rethrows a failure delivered by the callback, which lands in the outer
            // catch as Result.failure.
            val contentUri = pendingResult!!.await().getOrThrow()

            val mimeType = context.contentResolver.getType(contentUri) ?: throw Exception("未知的媒体类型")

            if (mimeType.startsWith("image/")) {
                val msgContent = withContext(Dispatchers.IO) {
                    val sourceFile = copyToCacheFile(this@ChooseAlbumBySystem, context, contentUri) ?: throw Exception("获取图片失败")
                    SendImgMsg(sourceFile)
                }
                Result.success(msgContent)
            } else if (mimeType.startsWith("video/")) {
                val msgContent = withContext(Dispatchers.IO) {
                    val sourceFile = copyToCacheFile(this@ChooseAlbumBySystem, context, contentUri) ?: throw Exception("获取视频失败")
                    // getFrameAtTime with no argument returns a representative frame. release runs
                    // in finally whether or not a frame came back.
                    val originBitmap = MediaMetadataRetriever().run {
                        setDataSource(sourceFile.absolutePath)
                        try {
                            frameAtTime ?: throw Exception("获取视频缩略图失败")
                        } finally {
                            release()
                        }
                    }

                    val thumbContext = fragment.context ?: Registry.contextProvider.context
                    // The name has one-second resolution, so two thumbnails made in the same
                    // second share a file name.
                    val imageDate = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())
                    val storageDir = thumbContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    val imageFile = File(storageDir, "THUMBNAIL_${imageDate}.jpg").run {
                        try {
                            val out = FileOutputStream(this)
                            // JPEG at quality 90. The stream is closed here only on the success
                            // path.
                            originBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                            out.flush()
                            out.close()
                            this
                        } catch (e: IOException) {
                            e.printStackTrace()
                            null
                        }
                    } ?: throw Exception("保存视频缩略图失败")
                    SendVideoMsg(
                        sourceFile,
                        imageFile
                    )
                }
                Result.success(msgContent)
            } else {
                throw Exception("未知的媒体类型")
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
