/*
 * Turns input-panel actions into chat messages for the conversation whose id comes from extraData.
 * handle picks the message kind by action type and starts one coroutine in viewModelScope for each
 * action. Each coroutine fills a message builder, converts the result with ImHelper.toMsgContent
 * and passes it to conversationMsgRepository.createAndSendMessage. Image and video sends first
 * read file details on Dispatchers.IO. Actions that are not BaseState, or are none of the five
 * handled subtypes, are ignored.
 */
package com.ralsavex.im.sdk.uikit.conservation

import app.media.image.ImageUtils
import android.media.MediaMetadataRetriever
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.adapter.Action
import app.ui.adapter.ActionHandler
import im.common.ImHelper
import im.message.builder.ImageMessageBuilder
import im.message.builder.LocationMessageBuilder
import im.message.builder.MessageBuilder
import im.message.builder.VideoMessageBuilder
import app.chat.message.model.BaseState
import app.chat.message.model.SendImgMsg
import app.chat.message.model.SendLocationMsg
import app.chat.message.model.SendMultipleImgMsg
import app.chat.message.model.SendTextMsg
import app.chat.message.model.SendVideoMsg
import app.util3.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Implements ActionHandler so the UI can route actions here; every message goes to the single
 * conversationId fixed at construction.
 */
class ConversationInputPanelViewModel(
    private val extraData: ConversationInputPanelFragment.Companion.ExtraData,
    private val conversationMsgRepository: ConversationMsgRepository
) : ViewModel(), ActionHandler {

    /**
     * Only the image bounds are read, through ImageUtils.getImageOptions; if that returns null,
     * width and height fall back to 0 and the message is still sent.
     */
    private suspend fun sendImageMessage(file: File) {
        val builder = ImageMessageBuilder()
        builder.textContent = "[图片消息]"
        builder.supportText = "[图片消息]"
        builder.localPath = file.path
        builder.sendStatus = 6
        // File reading runs on IO, then execution returns to the caller's context for the
        // repository call.
        withContext(Dispatchers.IO) {
            val imgSize = ImageUtils.getImageOptions(builder.localPath)
            builder.width = imgSize?.outWidth ?: 0
            builder.height = imgSize?.outHeight ?: 0
        }
        conversationMsgRepository.createAndSendMessage(
            ImHelper.toMsgContent(builder.build()),
            extraData.conversationId
        )
    }

    private suspend fun sendVideoMessage(video: File, thumbnail: File) {

        // Duration comes from the container metadata in milliseconds. A missing key or any
        // exception, such as an unreadable path or a non-numeric value, gives 0L, so the video is
        // still sent.
        val duration = withContext(Dispatchers.IO) {
            try {
                // use closes the retriever on both success and failure.
                val media = MediaMetadataRetriever().use {
                    it.setDataSource(video.path)
                    it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLong() ?: 0L
                }
                media
            } catch (e: Exception) {
                0L
            }
        }

        val builder = VideoMessageBuilder()
        builder.textContent = "[视频消息]"
        builder.supportText = "[视频消息]"
        builder.localPicPath = thumbnail.path
        builder.localPath = video.path
        builder.length = duration
        // File.length() returns 0 for a missing file; this call runs on the caller's context, not
        // IO.
        builder.size = video.length()
        conversationMsgRepository.createAndSendMessage(
            ImHelper.toMsgContent(builder.build()),
            extraData.conversationId
        )
    }

    /**
     * Returns at once; each send runs in its own coroutine, which is cancelled when viewModelScope
     * is cleared.
     */
    override fun handle(action: Action) {
        when (action) {
            is BaseState -> {
                when (action) {
                    is SendTextMsg -> {
                        viewModelScope.launch {
                            val builder = MessageBuilder()
                            val text = action.text
                            builder.textContent = text
                            builder.supportText = text

                            conversationMsgRepository.createAndSendMessage(
                                ImHelper.toMsgContent(builder.build()), extraData.conversationId
                            )
                        }
                    }
                    is SendLocationMsg -> {
                        viewModelScope.launch {
                            val builder = LocationMessageBuilder()
                            builder.textContent = "[位置信息]"
                            builder.supportText = "[位置信息]"
                            // Coordinates become strings through templates, for example 31.2 gives
                            // "31.2".
                            builder.latitude = "${action.lat}"
                            builder.longitude = "${action.lng}"
                            builder.locationName = action.name
                            builder.locationInfo = action.address
                            // The zoom is always this fixed string, whatever the location.
                            builder.zoom = "16"
                            builder.mapImgUrl = action.mapImgUrl

                            conversationMsgRepository.createAndSendMessage(
                                ImHelper.toMsgContent(builder.build()), extraData.conversationId
                            )
                        }
                    }
                    is SendImgMsg -> {
                        // There is no catch here, so an exception from sendImageMessage ends this
                        // coroutine.
                        viewModelScope.launch {
                            sendImageMessage(action.imgFile)
                        }
                    }
                    is SendMultipleImgMsg -> {
                        viewModelScope.launch {
                            // a failing image does not stop the remaining ones
                            action.imgFiles.forEach {
                                runCatching {
                                    sendImageMessage(it)
                                }
                            }
                        }
                    }
                    is SendVideoMsg -> {
                        viewModelScope.launch {
                            sendVideoMessage(action.video, action.thumbnail)
                        }
                    }
                }
            }
        }
    }

}
