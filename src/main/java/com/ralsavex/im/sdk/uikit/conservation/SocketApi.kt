package com.ralsavex.im.sdk.uikit.conservation

import app.im.conversation.ConversationCloudMsgCodec
import app.im.conversation.ConversationListCodec
import app.im.conversation.ConversationMsgReadedTimeCodec
import app.im.conversation.ConversationReadedTimeCodec
import app.im.conversation.ConversationResetUnreadCountCodec
import app.im.conversation.ConversationSendMsgRespCodec
import app.chat.message.model.ImgContent
import app.chat.message.model.LocationContent
import app.chat.message.model.MsgContent
import app.chat.message.model.TextMsg
import app.chat.message.model.VideoMsg
import app.im.message.format.ImageFormatter
import app.im.message.format.LocationFormatter
import app.im.message.format.TextFormatter
import app.im.message.format.VideoCardFormatter
import app.socket.message.CmdTable
import chat.message.storage.ConversationMessageEntity
import com.ralsavex.im.module.conversation.MessageSender
import com.ralsavex.im.module.conversation.dp.ConversationCloudMsgReq
import com.ralsavex.im.module.conversation.dp.ConversationCloudMsgResp
import com.ralsavex.im.module.conversation.dp.ConversationGetReadedTimeReq
import com.ralsavex.im.module.conversation.dp.ConversationGetReadedTimeResp
import com.ralsavex.im.module.conversation.dp.ConversationListReq
import com.ralsavex.im.module.conversation.dp.ConversationListResp
import com.ralsavex.im.module.conversation.dp.ConversationMsgReadedReq
import com.ralsavex.im.module.conversation.dp.ConversationMsgReadedTimeResp
import com.ralsavex.im.module.conversation.dp.ConversationResetUnreadCountReq
import com.ralsavex.im.module.conversation.dp.ConversationResetUnreadCountResp
import com.ralsavex.im.module.conversation.dp.ConversationSendMsgReq
import com.ralsavex.im.module.conversation.dp.ConversationSendMsgResp
import com.ralsavex.im.sdk.db.bean.MessageVo
import im.common.ImHelper
import im.login.AccountHolder

/**
 * 会话（答疑）消息的 socket 请求，按业务码区分会话
 */
class SocketApi(private val bizCode: String) {

    /**
     * Sends a stored message; the result holds its server id and time.
     */
    suspend fun sendMessage(entity: ConversationMessageEntity): Result<ConversationSendMsgResp> {
        val content = toMsgData(ImHelper.parseMsgContent(entity.content, entity.type))
        return MessageSender.sendMessage<ConversationSendMsgRespCodec, ConversationSendMsgResp>(
            CmdTable.CONVERSATION_SEND_MSG,
            ConversationSendMsgReq(AccountHolder.getInstance().uid, entity.conversationId, entity.time, entity.id,
                content, bizCode)
        )
    }

    /**
     * The newest count messages of the conversation before lastTime, newest first.
     */
    suspend fun getChatMsg(conversationId: Long, lastTime: Long, count: Int): Result<List<ConversationMessageEntity>> {
        return MessageSender.sendMessage<ConversationCloudMsgCodec, ConversationCloudMsgResp>(
            CmdTable.CONVERSATION_CLOUD_MSG,
            ConversationCloudMsgReq(conversationId, count, lastTime, bizCode)
        ).map { resp -> resp.msg_data.mapNotNull { ImHelper.toConversationMessageEntity(it) } }
    }

    /**
     * Tells the server, and through it the other side, that the conversation is read up to now.
     */
    suspend fun sendMsgReadNotify(conversationId: Long): Result<ConversationMsgReadedTimeResp> {
        return MessageSender.sendMessage<ConversationMsgReadedTimeCodec, ConversationMsgReadedTimeResp>(
            CmdTable.CONVERSATION_MSG_READED,
            ConversationMsgReadedReq(conversationId, 0L, bizCode)
        )
    }

    /**
     * The time up to which the other side has read the conversation.
     */
    suspend fun updateLastMsgReadTime(conversationId: Long): Result<ConversationGetReadedTimeResp> {
        return MessageSender.sendMessage<ConversationReadedTimeCodec, ConversationGetReadedTimeResp>(
            CmdTable.CONVERSATION_GET_READED_TIME,
            ConversationGetReadedTimeReq(conversationId, bizCode)
        )
    }

    suspend fun clearUnreadCount(conversationId: Long): Result<ConversationResetUnreadCountResp> {
        return MessageSender.sendMessage<ConversationResetUnreadCountCodec, ConversationResetUnreadCountResp>(
            CmdTable.CONVERSATION_RESET_UNREAD_COUNT,
            ConversationResetUnreadCountReq(conversationId, bizCode)
        )
    }

    /**
     * At most count conversations older than startTimestamp.
     */
    suspend fun getConversationList(count: Int, startTimestamp: Long): Result<ConversationListResp> {
        return MessageSender.sendMessage<ConversationListCodec, ConversationListResp>(
            CmdTable.CONVERSATION_LIST,
            ConversationListReq(count, startTimestamp, bizCode)
        )
    }

    /**
     * The body goes out as the same <msg> XML the one-to-one chat sends, so the receiving side
     * parses it with MessageXmlParser.
     */
    private fun toMsgData(content: MsgContent?): String {
        val vo = MessageVo()
        when (content) {
            is TextMsg -> {
                vo.type = 1
                vo.textContent = content.text
            }
            is ImgContent -> {
                vo.type = 2
                vo.imgUrl = content.url
                vo.imgMd5 = content.md5
                vo.imgWidth = content.width
                vo.imgHeight = content.height
                vo.phash = content.phash
            }
            is VideoMsg -> {
                vo.type = 4
                vo.videoPicUrl = content.thumbnailUrl
                vo.videoPicMd5 = content.thumbnailMd5
                vo.videoUrl = content.videoUrl
                vo.videoMd5 = content.videoMd5
                vo.videoSize = content.size
                vo.videoLength = content.length
            }
            is LocationContent -> {
                vo.type = 5
                vo.latitude = content.lat.toString()
                vo.longitude = content.lon.toString()
                vo.locationName = content.name
                vo.locationInfo = content.info
                vo.mapImgUrl = content.previewImgUrl
            }
        }
        val formatters = listOf(TextFormatter(), ImageFormatter(), VideoCardFormatter(), LocationFormatter())
        return "<msg>" + formatters.joinToString("") { it.format(vo) } + "</msg>"
    }
}
