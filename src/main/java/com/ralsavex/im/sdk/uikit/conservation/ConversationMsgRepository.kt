/*
 * Runs chat message work on one shared IO coroutine scope: read notices, read-status sync,
 * clearing unread counts and sending. A new message is first stored locally as Sending.
 * sendMessage then reloads it by id and either hands image or video content to the upload helper,
 * or sends it over the socket and records the result as Sent or Fail.
 */
package com.ralsavex.im.sdk.uikit.conservation

import app.chat.message.model.ImgContent
import app.chat.message.model.MsgContent
import app.chat.message.model.VideoMsg
import chat.message.storage.ConversationMessageDao
import chat.message.storage.ConversationMessageEntity
import im.common.ImHelper
import im.login.AccountHolder
import app.json.JsonUtils
import com.ralsavex.im.sdk.uikit.temp.MsgStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConversationMsgRepository(
    val dao: ConversationMessageDao,
    val socketApi: SocketApi
) {

    /**
     * Each public method returns at once and its work runs later on this scope, so callers get no
     * result or error back.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    val uploadHelper = MsgUploadHelper(dao, scope, socketApi)

    fun sendMsgReadNotify(conversationId: Long) {
        scope.launch {
            socketApi.sendMsgReadNotify(conversationId)
        }
    }

    fun syncReadStatus(conversationId: Long) {
        scope.launch {
            val response = socketApi.updateLastMsgReadTime(conversationId).getOrNull()
            // If the call failed or gave no read_time, nothing is written.
            val readTime = response?.read_time ?: return@launch
            dao.updateStatus(conversationId, readTime, MsgStatus.Received)
        }
    }

    fun clearUnreadCount(conversationId: Long) {
        scope.launch {
            socketApi.clearUnreadCount(conversationId)
        }
    }

    fun createAndSendMessage(msg: MsgContent, conversationId: Long) {
        scope.launch {
            // Worked example of the local id: time 1,700,000,000,000 ms, uid 12345 and random 42
            // give 17,000,000,000,000,000 + 45*100 + 42 = 17,000,000,000,000,004,542, which fits
            // in a Long.
            val message = ConversationMessageEntity(
                // local id: time, then the last two digits of the uid, then a random suffix
                id = System.currentTimeMillis() * 10000L + AccountHolder.instance.uid % 100 * 100 + (Math.random() * 100).toLong(),
                serverId = null,
                fromUid = AccountHolder.instance.uid,
                conversationId = conversationId,
                status = MsgStatus.Sending,
                time = System.currentTimeMillis(),
                type = ImHelper.getMsgTypeName(msg),
                content = JsonUtils.toJson(msg).orEmpty()
            )
            val id = dao.insert(message)
            // Only a positive insert result starts the send, and that returned id is what
            // sendMessage looks up.
            if (id > 0) {
                scope.launch {
                    sendMessage(id)
                }
            }
        }
    }

    suspend fun sendMessage(msgId: Long) {
        // If the row no longer exists, it returns without doing anything.
        val entity = dao.getMessageById(msgId) ?: return
        val content = ImHelper.parseMsgContent(entity.content, entity.type)
        // Image and video messages go to the upload helper, which handles the rest. Any other
        // content falls through to a direct socket send.
        when (content) {
            is ImgContent -> {
                uploadHelper.uploadImg(msgId, content)
                return
            }

            is VideoMsg -> {
                uploadHelper.uploadVideo(msgId, content)
                return
            }
        }

        try {
            // On success, the row gets the server's msg_id, status Sent, and the server timestamp
            // in place of the local time.
            with(socketApi.sendMessage(entity).getOrThrow()) {
                dao.update(
                    entity.copy(
                        serverId = this.msg_id,
                        status = MsgStatus.Sent,
                        time = this.msg_timestamp!!.toLong()
                    )
                )
            }
        } catch (e: Exception) {
            // Any exception from the send or from the update above lands here and marks the row
            // Fail with the current time.
            dao.update(
                entity.copy(
                    status = MsgStatus.Fail,
                    time = System.currentTimeMillis()
                )
            )
        }


    }

}
