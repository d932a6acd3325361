/*
 * Chat message item, generic over its content type, which passes msgId to ItemModel as its payload
 * and msgTime as its time.
 */
package app.chat.message.model

import com.ralsavex.im.sdk.uikit.temp.MsgStatus

data class ChatMsg<T : MsgContent>(
    val msgId: Long,
    val isReceive: Boolean,
    val userAvatar: String?,
    val msgStatus: MsgStatus,
    val msgTime: Long,
    val showTimeStr: Boolean,
    val timeStr: String,
    val msgContent: T
) : BaseChatMsg(msgId, msgTime)
