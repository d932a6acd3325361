/*
 * Offers a record-video entry for a more-menu: fetchContent creates an empty .mp4 file in the
 * app's external movies directory, launches CaptureVideo with its FileProvider URI, and suspends
 * until the callback completes the deferred field. On success it grabs a frame from the file,
 * saves it as a JPEG thumbnail, and returns a SendVideoMsg of both files. videoFile is set before
 * launch so the callback knows which file was written.
 */
package com.ralsavex.im.sdk.uikit.temp.more

import com.welbelix.supermancall.core.App
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.chat.message.model.BaseState
import app.chat.message.model.SendVideoMsg
import app.im.ui.menu.MenuEntry
import com.ralsavex.im.sdk.uikit.R
import kotlinx.coroutines.CompletableDeferred
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RecordVideoBySystem(
    private val fragment: Fragment
) : MenuEntry {
    override val text: String = "拍视频"
    override val icon: Drawable = ResourcesCompat.getDrawable(fragment.requireContext().resources, R.drawable.im_uikit_icon_more_msg_type_video, null)!!

    override suspend fun fetchContent(): Result<BaseState> {
        // 上一次选择还未完成时按取消结束
        deferred.takeIf { it != null && !it!!.isCompleted }?.let {
            it.complete(Result.failure(Exception("选择取消")))
        }

        val deferred = CompletableDeferred<Result<File>>()
        this.deferred = deferred

        try {
            val context = fragment.context ?: App.getContext()
            val videoFile = createVideoFile()
            // The authority is the package name plus .fileprovider, which has to match the
            // FileProvider declared for the app.
            val videoUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                videoFile
            )
            this.videoFile = videoFile
            launcher.launch(videoUri)
        } catch (e: IOException) {
            this.deferred?.complete(Result.failure(e))
        }

        // Every failure from here, including the cancellation carried by the deferred, is caught
        // and returned as Result.failure rather than thrown.
        return try {
            val videoFile = this.deferred!!.await().getOrThrow()
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(videoFile.path)
            val thumbnailBitmap: Bitmap
            try{
                thumbnailBitmap = retriever.getFrameAtTime()
                    ?: throw Exception("获取视频缩略图失败")
            } finally {
                retriever.release()
            }

            val thumbnailFile  = saveThumbnail(thumbnailBitmap) ?: throw Exception("保存视频缩略图失败")
            Result.success(SendVideoMsg(videoFile, thumbnailFile))
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    private val launcher = fragment.registerForActivityResult(
        CaptureVideo()
    ) { success ->
        val file = videoFile
        // success is compared with true so that a null or false result, as well as an unset file,
        // counts as cancelled.
        if (success == true && file != null) {
            deferred?.complete(Result.success(file))
        } else {
            deferred?.complete(Result.failure(Exception("选择取消")))
        }
        deferred = null
    }

    @JvmField
    var deferred: CompletableDeferred<Result<File>>? = null

    @JvmField
    var videoFile: File? = null

    /**
     * File.createTempFile inserts a random number between prefix and suffix, so two recordings in
     * the same second still get distinct names.
     */
    @Throws(IOException::class)
    fun createVideoFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())
        val storageDir: File? = (fragment.context ?: App.getContext()).getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        return File.createTempFile(
            "VIDEO_${timeStamp}_",
            ".mp4",
            storageDir
        )
    }

    fun saveThumbnail(bitmap: Bitmap): File? {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())
        val storageDir: File? = (fragment.context ?: App.getContext()).getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val file = File(storageDir, "THUMBNAIL_${timeStamp}.jpg")
        // The frame is written as JPEG at quality 90; an IOException is printed and reported as
        // null, which fetchContent turns into a failure.
        try {
            val outputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
            outputStream.flush()
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return file
    }

}
