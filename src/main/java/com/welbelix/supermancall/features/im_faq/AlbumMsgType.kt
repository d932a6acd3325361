/*
 * Provides an album menu entry that opens the media picker and turns the user's pick into a chat
 * message state. fetchContent suspends until the picker calls back, then resumes with either a
 * success carrying the message or a failure whose message gives the reason. Picked files are first
 * reduced to those that still exist on disk and then split into images and videos. Images take
 * priority. Otherwise the first video whose cover file exists is sent.
 */
package com.welbelix.supermancall.features.im_faq

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import app.chat.message.model.BaseState
import app.chat.message.model.SendMultipleImgMsg
import app.chat.message.model.SendVideoMsg
import app.im.ui.menu.MenuEntry
import app.media.store.model.ImageOptions
import app.media.store.model.ImageRequest2
import app.media.store.model.ImageResultCallback
import app.media.store.model.MediaResult
import app.media.store.model.MediaResult.ImageFile2
import app.media.store.model.MediaResult.VideoFile2
import app.media.store.model.LoadOptions
import com.welbelix.supermancall.R
import com.ralsavex.module.media.store.picker.MediaPicker
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import kotlin.coroutines.resume

class AlbumMsgType(private val context: Context) : MenuEntry {
    /**
     * The !! makes construction throw if the drawable cannot be loaded.
     */
    override val icon: Drawable =
        ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_orders, null)!!
    override val text: String = "相册"

    /**
     * 从相册选择图片或视频：有图片时发送图片，否则发送第一个封面存在的视频
     */
    override suspend fun fetchContent(): Result<BaseState> {
        // The coroutine stays suspended until onSelected or onCancel resumes it.
        return suspendCancellableCoroutine { cont ->
            val imageOptions: ImageOptions =
                ImageOptions.Builder().apply {
                    // Album picking only, with no camera capture, up to 9 items, and the editor
                    // with brush tools enabled.
                    supportAlbum = true; supportCapture = false; maxSelectedCount = 9; supportEdit = true; supportEditBrush = true
                }.build()

            val videoOptions =
                LoadOptions.Builder().apply {
                    // Videos are compressed and capped at 60 seconds.
                    needCompress = true; maxDurationSeconds = 60
                }.build()

            val options =
                ImageRequest2.Builder().setImageOptions(imageOptions).apply { loadOptions = videoOptions }
                    .build()

            MediaPicker.launch(context, options, object : ImageResultCallback {

                override fun onSelected(result: MediaResult) {
                    // 文件是否存在
                    val files = result.files?.filterNotNull()?.filter { File(it.filePath).exists() }
                    // A null file list from the picker is reported as a failed selection, distinct
                    // from an empty one.
                    if (files == null) {
                        cont.resume(Result.failure(Exception("选择失败")))
                        return
                    }
                    // Reached when every returned path was missing on disk.
                    if (files.isEmpty()) {
                        cont.resume(Result.failure(Exception("图片不存在")))
                        return
                    }

                    // 区分图片/视频文件
                    val images = arrayListOf<ImageFile2>()
                    val videos = arrayListOf<VideoFile2>()
                    for (file in files) {
                        when (file) {
                            is ImageFile2 -> images.add(file)

                            is VideoFile2 -> videos.add(file)
                        }
                    }

                    // Images win over videos, so picking 3 images and 1 video sends only the 3
                    // images as one multi-image message.
                    val result: Result<BaseState> = when {
                        images.isNotEmpty() -> {
                            Result.success(SendMultipleImgMsg(images.map { File(it.filePath) }))
                        }

                        videos.isNotEmpty() -> {
                            // Videos whose cover file is missing are skipped; if none has a cover,
                            // the whole pick fails.
                            val video = videos.firstOrNull { File(it.coverFilePath).exists() }
                            if (video != null) {
                                Result.success(SendVideoMsg(File(video.filePath), File(video.coverFilePath)))
                            } else {
                                Result.failure(Exception("视频封面图不存在"))
                            }
                        }

                        else -> {
                            Result.failure(Exception("选择类型异常"))
                        }
                    }

                    // A single resume hands the outcome back to the suspended caller of
                    // fetchContent.
                    cont.resume(result)

                }

                override fun onCancel() {
                    // Cancelling also resumes, with a failure, so the caller never stays
                    // suspended.
                    cont.resume(Result.failure(Exception("用户取消")))
                }

            })
        }
    }
    
}
