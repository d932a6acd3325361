/*
 * Turns input-panel actions into outgoing chat messages for the single peer in
 * extraData.chatUserid. handle launches one viewModelScope coroutine per send action, so any
 * unfinished send is cancelled when the ViewModel is cleared. Each send method looks up the
 * sender's nickname, fills a message builder and stores it with chatMsgRepository.createMessage.
 * The returned id is then handed on: text and location messages go to resendMessage, while image
 * and video messages go to mediaUploadUseCase. The local record must exist before either of those
 * calls, because both work from the id alone.
 */
package com.ralsavex.im.sdk.uikit.c2c.chat.ui.inputpanel

import app.media.image.ImageUtils
import android.media.MediaMetadataRetriever
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.message.model.BaseState
import app.chat.message.model.SendImgMsg
import app.chat.message.model.SendLocationMsg
import app.chat.message.model.SendMultipleImgMsg
import app.chat.message.model.SendTextMsg
import app.chat.message.model.SendVideoMsg
import app.util3.AppUtils
import app.ui.adapter.Action
import app.ui.adapter.ActionHandler
import com.ralsavex.im.sdk.uikit.c2c.chat.data.ChatMsgRepository
import com.ralsavex.im.sdk.uikit.c2c.chat.domain.MediaUploadUseCase
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository
import im.common.ImHelper
import im.login.AccountHolder
import im.message.builder.ImageMessageBuilder
import im.message.builder.LocationMessageBuilder
import im.message.builder.MessageBuilder
import im.message.builder.VideoMessageBuilder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MsgInputPanelViewModel(
    private val extraData: MsgInputPanelFragment.Companion.ExtraData,
    private val mediaUploadUseCase: MediaUploadUseCase,
    private val userRepository: UserRepository,
    private val chatMsgRepository: ChatMsgRepository,
) : ViewModel(), ActionHandler {

    override fun handle(action: Action) {
        // Only BaseState actions are handled, and the when below covers just the five send types;
        // any other action falls through silently.
        if (action !is BaseState) return
        when (action) {
            is SendTextMsg -> {
                viewModelScope.launch {
                    sendTextMsg(action.text, extraData.chatUserid)
                }
            }

            is SendLocationMsg -> {
                viewModelScope.launch {
                    sendLocationMessage(
                        lat = action.lat,
                        lng = action.lng,
                        name = action.name,
                        address = action.address,
                        mapImgUrl = action.mapImgUrl,
                        extraData.chatUserid
                    )
                }
            }

            is SendImgMsg -> {
                viewModelScope.launch {
                    sendImageMessage(action.imgFile, extraData.chatUserid)
                }
            }

            is SendMultipleImgMsg -> {
                viewModelScope.launch {
                    // Images are sent one by one, in list order, inside a single coroutine.
                    // runCatching swallows a failure for one file so the remaining files are still
                    // sent.
                    action.imgFiles.forEach {
                        runCatching { sendImageMessage(it, extraData.chatUserid) }
                    }
                }
            }

            is SendVideoMsg -> {
                // This check runs synchronously, before any coroutine starts. The limit is 30 ×
                // 1024 × 1024 = 31,457,280 bytes. A file of exactly that size passes, while one
                // byte more shows a toast and sends nothing.
                if (action.video.length() > 30 * 1024 * 1024) {
                    ImHelper.showToast("视频大小超过了30M", null, 0)
                    return
                }

                viewModelScope.launch {
                    sendVideoMessage(action.video, action.thumbnail, extraData.chatUserid)
                }
            }
        }

    }

    private suspend fun sendImageMessage(imgFile: File, targetUid: Long) {
        // getOrNull means a failed profile lookup leaves fromName null instead of aborting the
        // send. Every send method follows the same pattern.
        val selfInfo = userRepository.getUserInfo(AccountHolder.getInstance().uid).getOrNull()

        val msg = ImageMessageBuilder().apply {
            textContent = "[图片消息]"
            supportText = textContent
            fromName = selfInfo?.nickName
            this.targetUid = targetUid
            localPath = imgFile.path
            sendStatus = 6
            // The image size is read on the IO dispatcher.
            withContext(Dispatchers.IO) {
                val imgSize = ImageUtils.getImageOptions(localPath)
                // If the image header can't be read, width and height fall back to 0 and the
                // message is still created.
                width = imgSize?.outWidth ?: 0
                height = imgSize?.outHeight ?: 0
            }
        }

        // The message is created first because uploadImage finds it only by the returned id.
        val messageId = chatMsgRepository.createMessage(msg)
        mediaUploadUseCase.uploadImage(messageId)
    }

    private suspend fun sendLocationMessage(
        lat: Double,
        lng: Double,
        name: String,
        address: String,
        mapImgUrl: String?,
        targetUid: Long,
    ) {
        val selfInfo = userRepository.getUserInfo(AccountHolder.getInstance().uid).getOrNull()

        val msg = LocationMessageBuilder().apply {
            textContent = "[位置信息]"
            supportText = textContent
            fromName = selfInfo?.nickName
            this.targetUid = targetUid

            longitude = lng.toString()
            latitude = lat.toString()
            locationName = name
            locationInfo = address
            // The zoom is fixed at "16" for every location message; the coordinates are stored as
            // their Double.toString text.
            zoom = "16"
            this.mapImgUrl = mapImgUrl
        }
        val messageId = chatMsgRepository.createMessage(msg)
        // For text and location messages, resendMessage is the call that actually sends the newly
        // created record.
        chatMsgRepository.resendMessage(messageId)
    }

    private suspend fun sendTextMsg(text: String, targetUid: Long) {
        val selfInfo = userRepository.getUserInfo(AccountHolder.getInstance().uid).getOrNull()
        val msg = MessageBuilder().apply {
            textContent = text
            supportText = text
            fromName = selfInfo?.nickName
            this.targetUid = targetUid
        }
        val messageId = chatMsgRepository.createMessage(msg)
        chatMsgRepository.resendMessage(messageId)
    }

    private suspend fun sendVideoMessage(video: File, thumbnail: File, targetUid: Long) {
        val selfInfo = userRepository.getUserInfo(AccountHolder.getInstance().uid).getOrNull()

        // The duration comes from METADATA_KEY_DURATION, which is in milliseconds. A missing key,
        // a non-numeric value or any exception while reading the file all give 0L, so the video is
        // still sent with length 0. use releases the retriever either way.
        val length = withContext(Dispatchers.IO) {
            try {
                MediaMetadataRetriever().use {
                    it.setDataSource(video.path)
                    it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                        ?: 0L
                }
            } catch (e: Exception) {
                0L
            }
        }

        val msg = VideoMessageBuilder().apply {
            textContent = "[视频消息]"
            supportText = textContent
            fromName = selfInfo?.nickName
            this.targetUid = targetUid

            this.localPicPath = thumbnail.path
            this.localPath = video.path
            this.length = length
            // The size is read from the file again here, which is separate from the 30 MB check in
            // handle.
            size = video.length()
        }

        val messageId = chatMsgRepository.createMessage(msg)
        mediaUploadUseCase.uploadVideo(messageId)
    }
}
