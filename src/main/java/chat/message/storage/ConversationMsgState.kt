package chat.message.storage

import app.chat.message.model.BaseChatMsg

/**
 * [hasMoreMsg] 是否还有更多消息
 */
data class ConversationMsgState(
    val chatMsgList: List<BaseChatMsg>,
    val hasMoreMsg: Boolean
)
