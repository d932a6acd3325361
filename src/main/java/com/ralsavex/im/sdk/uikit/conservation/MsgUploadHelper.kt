/*
 * Uploads an image or video attached to a chat message, then sends that message over the socket,
 * recording each stage in the stored message row. Each upload method loads the row by id and
 * builds a progress callback, a success callback and a failure callback. It refuses to start if a
 * task is already registered for the id or if a local file path is missing. Otherwise it starts
 * the upload and stores the task in a shared map keyed by message id. Every database write and the
 * socket send is launched in the injected scope, so callbacks return before that work runs.
 */
package com.ralsavex.im.sdk.uikit.conservation

import com.welbelix.supermancall.core.App
import app.chat.message.model.ImgContent
import app.chat.message.model.VideoMsg
import chat.message.storage.ConversationMessageDao
import chat.message.storage.ProgressThrottle
import chat.message.storage.ThrottledProgressReporter
import chat.message.storage.UploadCallbacks
import chat.message.storage.VideoUploadCallbacks
import app.json.JsonUtils
import media.upload.image.ImageUploadRequest
import media.upload.image.ImageUploadResult
import media.upload.image.ImageUploader
import media.upload.video.VideoUploadLauncher
import media.upload.video.VideoUploadRequest
import media.upload.video.VideoUploadResult
import com.ralsavex.im.sdk.uikit.temp.MsgStatus
import com.ralsavex.module.media.upload.base.UploadTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * The DAO, the scope that runs every write and the socket API are all injected, and all three are
 * used by both upload paths and by stopUpload.
 */
class MsgUploadHelper(
    private val conversationMsgDao: ConversationMessageDao,
    private val databaseOpScope: CoroutineScope,
    private val socketApi: SocketApi
) {
    companion object {
        /**
         * Shared by every instance because it lives in the companion object. It is keyed by
         * message id, and a non-null entry blocks a second upload for that id.
         */
        val uploadTasks = mutableMapOf<Long, UploadTask<*, *>>()
    }

    /**
     * 当uploadImg被调用时，会将message更新为Uploading状态，上传进度会被更新到db。
     * 上传成功后，将上传结果更新到ImgContent里面，并将Message状态更新为Sending。
     * 上传失败后，将message状态更新为send fail.
     */
    suspend fun uploadImg(msgId: Long, imgContent: ImgContent) {

        // An unknown id returns quietly: no callbacks are built, no task is registered and no
        // status is written.
        val msg = conversationMsgDao.getMessageById(msgId) ?: return
        // Each progress value is written into a copy of the original imgContent, and the row is
        // marked Uploading. The copy is built from the snapshot read above, so earlier progress
        // writes are not merged into it.
        val progressReporter = ThrottledProgressReporter { progress ->
            databaseOpScope.launch {
                // 更新msg进度
                val json = JsonUtils.toJson(
                    imgContent.copy(
                        uploadProgress = progress,
                    )
                ).orEmpty()
                conversationMsgDao.update(
                    msg.copy(
                        status = MsgStatus.Uploading,  //状态更新为Uploading
                        content = json
                    )
                )
            }
        }

        // The uploaded width, height, md5, phash and url replace the matching fields of
        // imgContent, and progress is set to 1.0. The row is first saved as Sending, before the
        // socket send starts.
        val success: (ImageUploadResult) -> Unit = { imgUploadResult: ImageUploadResult ->
            val json = JsonUtils.toJson(imgContent.copy(
                width = imgUploadResult.width,
                height = imgUploadResult.height,
                md5 = imgUploadResult.md5,
                phash = imgUploadResult.phash,
                uploadProgress = 1.0,
                url = "https://pic1.static.example/media/${imgUploadResult.url}"
            )).orEmpty()
            val uploadedMsg = msg.copy(
                status = MsgStatus.Sending, content = json
            )

            // 发送socket请求
            databaseOpScope.launch {
                // The Sending write, the send and the Sent write run in order inside one
                // coroutine, so Sent can only follow a successful send.
                try {
                    conversationMsgDao.update(uploadedMsg)
                    val resp = socketApi.sendMessage(uploadedMsg).getOrThrow()
                    // A null timestamp throws NullPointerException here. The catch below handles
                    // it, so the row ends as Fail with local time instead of Sent.
                    val msgTimestamp = resp.msg_timestamp!!
                    conversationMsgDao.update(
                        uploadedMsg.copy(
                            status = MsgStatus.Sent,
                            serverId = resp.msg_id,
                            time = msgTimestamp
                        )
                    )
                } catch (e: Exception) {
                    // A failed send or a missing timestamp marks the row Fail. It keeps the
                    // uploaded content but takes the device's current time.
                    conversationMsgDao.update(
                        uploadedMsg.copy(
                            status = MsgStatus.Fail,
                            time = System.currentTimeMillis()
                        )
                    )
                }
            }
        }
        // Used both for upload errors and for the early exits below. The exception is ignored, and
        // only the status and time change.
        val fail: (Exception) -> Unit = {
            databaseOpScope.launch {
                // 更新msg发送状态为fail
                conversationMsgDao.update(
                    msg.copy(
                        status = MsgStatus.Fail,
                        time = System.currentTimeMillis()
                    )
                )
            }
        }

        // A second call for an id that is still in the map marks the existing message Fail. It
        // does not start another upload.
        if (uploadTasks[msgId] != null) {
            fail(RuntimeException("上传任务已经存在"))
            return
        }

        val localImgPath = imgContent.localImgPath
        // Without a local file there is nothing to upload, so the message fails before any task is
        // created.
        if (localImgPath == null) {
            fail(RuntimeException("上传失败：localImgPath == null"))
            return
        }
        val context = App.getContext()
        // The returned task is stored under msgId. msgId is also passed to UploadCallbacks
        // together with the success and failure lambdas.
        uploadTasks[msgId] = ImageUploader.startUpload(
            request = ImageUploadRequest(
                uploadFile = File(localImgPath),
                compressRatio = 4000f,
                uploadScene = "IM_SDK",
                context = context
            ),
            progressListener = progressReporter,
            resultListener = UploadCallbacks(success, msgId, fail),
        )
    }

    /**
     * 当uploadVideo被调用时，会将message更新为Uploading状态，上传进度会被更新到db。
     * 上传成功后，将上传结果更新到VideoMsg里面，并将Message状态更新为Sending。
     * 上传失败后，将message状态更新为send fail.
     */
    suspend fun uploadVideo(msgId: Long, videoMsg: VideoMsg) {

        // Same flow as uploadImg, except that it uses ProgressThrottle and needs two local files:
        // the video and its thumbnail.
        val msg = conversationMsgDao.getMessageById(msgId) ?: return
        val progressReporter = ProgressThrottle { progress ->
            databaseOpScope.launch {
                // 更新msg进度
                val json = JsonUtils.toJson(
                    videoMsg.copy(
                        uploadProgress = progress,
                    )
                ).orEmpty()
                conversationMsgDao.update(
                    msg.copy(
                        status = MsgStatus.Uploading,  //状态更新为Uploading
                        content = json
                    )
                )
            }
        }

        // The returned video and cover urls and md5 values go into videoMsg. The cover values are
        // stored in the thumbnail fields.
        val success: (VideoUploadResult) -> Unit = {
            val json = JsonUtils.toJson(
                videoMsg.copy(
                    videoUrl = it.videoUrl,
                    videoMd5 = it.videoMd5,
                    thumbnailUrl = it.coverUrl,
                    thumbnailMd5 = it.coverMd5,
                    uploadProgress = 1.0
                )
            ).orEmpty()
            val uploadedMsg = msg.copy(
                status = MsgStatus.Sending, content = json
            )

            // 发送socket请求
            databaseOpScope.launch {
                try {
                    conversationMsgDao.update(uploadedMsg)
                    val resp = socketApi.sendMessage(uploadedMsg).getOrThrow()
                    // As in the image path, a null timestamp ends in the catch and the row is
                    // marked Fail.
                    val msgTimestamp = resp.msg_timestamp!!
                    conversationMsgDao.update(
                        uploadedMsg.copy(
                            status = MsgStatus.Sent,
                            serverId = resp.msg_id,
                            time = msgTimestamp
                        )
                    )
                } catch (e: Exception) {
                    conversationMsgDao.update(
                        uploadedMsg.copy(
                            status = MsgStatus.Fail,
                            time = System.currentTimeMillis()
                        )
                    )
                }
            }
        }
        val fail: (Exception) -> Unit = {
            databaseOpScope.launch {
                // 更新msg发送状态为fail
                conversationMsgDao.update(
                    msg.copy(
                        status = MsgStatus.Fail,
                        time = System.currentTimeMillis()
                    )
                )
            }
        }

        // The duplicate check runs before the path checks, so a registered id fails even when both
        // paths are present.
        if (uploadTasks[msgId] != null) {
            fail(RuntimeException("上传任务已经存在"))
            return
        }

        val localVideoUrl = videoMsg.localVideoUrl
        val localThumbnailUrl = videoMsg.localThumbnailUrl

        // The video path is checked first. If both paths are null, only this failure is reported.
        if (localVideoUrl == null) {
            fail(RuntimeException("失败：localVideoUrl == null"))
            return
        }

        if (localThumbnailUrl == null) {
            fail(RuntimeException("失败：localThumbnailUrl == null"))
            return
        }

        val context = App.getContext()

        // The video file and the cover file are uploaded as one request, and the single task is
        // registered under msgId.
        uploadTasks[msgId] = VideoUploadLauncher.startUpload(
            request = VideoUploadRequest(
                videoFile = File(localVideoUrl),
                coverFile = File(localThumbnailUrl),
                uploadScene = "IM_SDK",
                context = context,
            ),
            progressListener = progressReporter,
            resultListener = VideoUploadCallbacks(success, msgId, fail),
        )
    }

    // 将消息状态更新为Fail
    internal fun stopUpload(id: Long) {
        // The row is read inside the launched coroutine, so the status change happens after
        // stopUpload has returned.
        databaseOpScope.launch {
            val msg = conversationMsgDao.getMessageById(id)
            if (msg != null) {
                // An id with no stored row does nothing. Unlike the failure callbacks, this leaves
                // time unchanged.
                conversationMsgDao.update(msg.copy(
                    status = MsgStatus.Fail,
                ))
            }
        }
    }
}
