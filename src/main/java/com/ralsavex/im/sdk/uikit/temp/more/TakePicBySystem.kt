/*
 * Offers a take-photo entry for a more-menu: fetchContent creates an empty .jpg file in the app's
 * external pictures directory, passes its FileProvider URI to the TakePicture contract, and
 * suspends until the result callback completes the deferred field, then wraps the file in a
 * SendImgMsg. photoFile is set before launch so the callback knows which file was written.
 */
package com.ralsavex.im.sdk.uikit.temp.more

import com.welbelix.supermancall.core.App
import android.graphics.drawable.Drawable
import android.os.Environment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.chat.message.model.BaseState
import app.chat.message.model.SendImgMsg
import app.im.ui.menu.MenuEntry
import com.ralsavex.im.sdk.uikit.R
import kotlinx.coroutines.CompletableDeferred
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TakePicBySystem(
    private val fragment: Fragment
) : MenuEntry {
    override val text: String = "拍照"
    override val icon: Drawable = ResourcesCompat.getDrawable(fragment.requireContext().resources, R.drawable.im_uikit_icon_more_msg_type_camera, null)!!

    override suspend fun fetchContent(): Result<BaseState> {
        // 上一次选择还未完成时按取消结束
        deferred.takeIf { it != null && !it!!.isCompleted }?.let {
            it.complete(Result.failure(Exception("选择取消")))
        }

        val deferred = CompletableDeferred<Result<File>>()
        this.deferred = deferred

        try {
            val context = fragment.context ?: App.getContext()
            val photoFile = createImageFile()
            val photoUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                photoFile
            )
            this.photoFile = photoFile
            launcher.launch(photoUri)
        } catch (e: IOException) {
            // A file-creation failure is delivered through the deferred, so the await below
            // returns it instead of launching the camera.
            this.deferred?.complete(Result.failure(e))
        }

        // A cancelled or failed capture arrives as a failure result; getOrThrow rethrows it and
        // the catch hands it back as Result.failure.
        return try {
            val imgFile = this.deferred!!.await().getOrThrow()
            Result.success(SendImgMsg(imgFile))
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    private val launcher = fragment.registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        val file = photoFile
        // TakePicture reports true only when the image was saved to the given URI; false, or no
        // photoFile, is treated as cancelled.
        if (success == true && file != null) {
            deferred?.complete(Result.success(file))
        } else {
            deferred?.complete(Result.failure(Exception("选择取消")))
        }
        // Clearing the field marks that no capture is pending.
        deferred = null
    }

    @JvmField
    var deferred: CompletableDeferred<Result<File>>? = null

    @JvmField
    var photoFile: File? = null

    @Throws(IOException::class)
    fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())
        val storageDir: File? = (fragment.context ?: App.getContext()).getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            storageDir
        )
    }

}
