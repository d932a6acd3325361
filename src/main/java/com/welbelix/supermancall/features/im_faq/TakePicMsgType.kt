/*
 * Offers a camera-capture entry for a chat menu and turns one captured photo into an image
 * message. fetchContent suspends the caller, launches MediaPicker with camera-only options, and
 * hands the continuation to PickResultCallback. Each picker event resumes it once, with either a
 * SendImgMsg or a failed Result.
 */
package com.welbelix.supermancall.features.im_faq

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import app.chat.message.model.BaseState
import app.chat.message.model.SendImgMsg
import app.im.ui.menu.MenuEntry
import app.media.store.model.ImageOptions
import app.media.store.model.ImageRequest2
import app.media.store.model.ImageResultCallback
import app.media.store.model.MediaResult

import com.welbelix.supermancall.R
import com.ralsavex.module.media.store.picker.MediaPicker

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import java.io.File

import kotlin.coroutines.resume

class TakePicMsgType(context: Context) : MenuEntry {


    override val icon: Drawable =
        ResourcesCompat.getDrawable(context.resources, R.drawable.ic_get_picture_icon, null)!!
    override val text: String = "拍照"

    /**
     * Context passed to the constructor, kept so fetchContent can launch the picker later.
     */
    val appContext: Context = context


    override suspend fun fetchContent(): Result<BaseState> {
        return suspendCancellableCoroutine { cont ->
            MediaPicker.launch(
                appContext,
                ImageRequest2.Builder()
                    .setImageOptions(
                        ImageOptions.Builder().apply {
                            // Camera only, one image, editing with brush allowed; onSelected
                            // relies on the single-image limit by reading just the first file.
                            supportAlbum = false; supportCapture = true; maxSelectedCount = 1; supportEdit = true; supportEditBrush = true
                        }.build()
                    )
                    .build(),
                PickResultCallback(cont),
            )

        }
    }

    // Failures are delivered as a failed Result instead of an exception.
    class PickResultCallback(private val cont: CancellableContinuation<Result<BaseState>>) :
        ImageResultCallback {
        override fun onCancel() {
            cont.resume(Result.failure(Exception("用户取消")))
        }

        override fun onSelected(result: MediaResult) {
            // A null or empty file list, or a first entry that is not an ImageFile2, falls through
            // to the selection-failed branch.
            val file = result.files?.getOrNull(0) as? MediaResult.ImageFile2
            if (file != null) {
                val imageFile = File(file.filePath)
                // The returned path is checked on disk, so a missing file becomes a failure
                // instead of a message pointing at nothing.
                if (imageFile.exists()) {
                    cont.resume(Result.success(SendImgMsg(imageFile)))

                } else {
                    cont.resume(Result.failure(Exception("图片不存在")))
                }
            } else {
                cont.resume(Result.failure(Exception("选择失败")))
            }
        }
    }
}
