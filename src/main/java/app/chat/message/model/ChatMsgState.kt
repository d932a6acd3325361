/*
 * Pairs the chat message list with a flag saying whether more messages exist.
 */
package app.chat.message.model

data class ChatMsgState(val chatMsgList: List<ChatMsg<out MsgContent>>, val hasMoreMsg: Boolean)
