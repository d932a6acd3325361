/*
 * Starts an image or video upload for a chat message held in the repository, and writes the
 * upload's progress, result or failure back onto that message. Each method loads the message by
 * clientId and builds callbacks that change and save it. It refuses to start if the shared
 * UploadTaskRegistry already holds a task for that clientId; otherwise it stores the started task
 * there under that key. On success the message is saved with the uploaded metadata and then
 * resent.
 */
package com.ralsavex.im.sdk.uikit.c2c.chat.domain

import com.welbelix.supermancall.core.App
import app.util3.AppUtils
import com.ralsavex.im.sdk.db.bean.MessageVo
import com.ralsavex.im.sdk.uikit.c2c.chat.data.ChatMsgRepository
import im.chat.upload.callback.MediaUploadCallback
import im.chat.upload.callback.ThrottledProgressCallback
import im.chat.upload.callback.UploadTaskRegistry
import im.chat.upload.callback.ThrottledProgressListener
import im.chat.upload.callback.UploadResultCallback
import media.upload.image.ImageUploadRequest
import media.upload.image.ImageUploadResult
import media.upload.image.ImageUploader
import media.upload.video.VideoUploadLauncher
import media.upload.video.VideoUploadRequest
import media.upload.video.VideoUploadResult
import java.io.File

class MediaUploadUseCase(
    private val chatMsgRepository: ChatMsgRepository
) {
    fun uploadImage(clientId: Long) {
        // A missing message ends the call silently, with no callback run and no task registered.
        val messageVo = chatMsgRepository.getMessage(clientId) ?: return
        // Progress is stored as text in extend, so p = 0.42 becomes "0.42", together with
        // sendStatus 6; every progress call saves the message again.
        val onProgress = { m: MessageVo, p: Double ->
            m.extend = "$p"
            m.sendStatus = 6
            chatMsgRepository.saveMessage(m, false, false)
        }
        // imgWidth must be assigned before imgUrl is built, because buildResizedImageUrl reads
        // m.imgWidth. This is the only save here that passes true as the second flag, and
        // resendMessage runs after it so the new URL and hashes are already stored.
        val onSuccess = { m: MessageVo, result: ImageUploadResult ->
            m.extend = "1"
            m.sendStatus = 1
            m.phash = result.phash
            m.imgMd5 = result.md5
            m.imgWidth = result.width
            m.imgHeight = result.height
            m.imgUrl =
                AppUtils.buildResizedImageUrl(result.url, m.imgWidth)
            chatMsgRepository.saveMessage(m, true, false)

            // 手动触发消息重发
            chatMsgRepository.resendMessage(m.clientId)
        }
        val onFailure = { m: MessageVo, e: Exception ->
            m.sendStatus = 2
            chatMsgRepository.saveMessage(m, false, false)
        }
        val taskRegistry = UploadTaskRegistry.tasks


        // A task already registered for this clientId makes the call fail through onFailure, so
        // the message gets sendStatus 2 and no second upload starts.
        if (taskRegistry[messageVo.clientId] != null) {
            onFailure(messageVo, RuntimeException("上传任务已经存在"))
            return
        }
        val context = App.getContext()
        // 发起图片上传任务！
        val request = ImageUploadRequest(
            context,
            "IM_SDK",
            File(messageVo.imgLocalPath)
        )

        // 把任务records起来
        taskRegistry[messageVo.clientId] = ImageUploader.startUpload(
            request,
            ThrottledProgressCallback(onProgress, messageVo),
            UploadResultCallback(
                onSuccess,
                messageVo,
                onFailure
            )
        )
    }

    /**
     * Works like uploadImage, but uploads both the video file and its cover picture, using the
     * video listener and callback types.
     */
    fun uploadVideo(clientId: Long) {
        val messageVo = chatMsgRepository.getMessage(clientId) ?: return
        val onProgress = { m: MessageVo, p: Double ->
            m.extend = "$p"
            m.sendStatus = 6
            chatMsgRepository.saveMessage(m, false, false)
        }
        val onSuccess = { m: MessageVo, result: VideoUploadResult ->
            m.extend = "1"
            m.sendStatus = 1
            m.videoMd5 = result.videoMd5
            m.videoPicMd5 = result.coverMd5
            m.videoUrl = result.videoUrl
            m.videoPicUrl = result.coverUrl
            chatMsgRepository.saveMessage(m, true, false)

            // 手动触发消息重发
            chatMsgRepository.resendMessage(m.clientId)
        }
        val onFailure = { m: MessageVo, e: Exception ->
            m.sendStatus = 2
            chatMsgRepository.saveMessage(m, false, false)
        }
        val taskRegistry = UploadTaskRegistry.tasks

        // Image and video uploads share one registry keyed by clientId, so a task of either kind
        // blocks a new one for the same message.
        if (taskRegistry[messageVo.clientId] != null) {
            onFailure(messageVo, RuntimeException("上传任务已经存在"))
            return
        }
        val context = App.getContext()
        // 发起视频上传任务
        val request = VideoUploadRequest(
            context,
            "IM_SDK",
            File(messageVo.videoLocalPath),
            File(messageVo.videoLocalPicPath)
        )

        // 把任务records起来
        taskRegistry[messageVo.clientId] = VideoUploadLauncher.startUpload(
            request,
            ThrottledProgressListener(onProgress, messageVo),
            MediaUploadCallback(
                onSuccess,
                messageVo,
                onFailure
            )
        )
    }
}
