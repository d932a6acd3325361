/*
 * Event carrying the chat message that is to be sent again.
 */
package app.chat.message.model

data class ResendMsg(val msg: ChatMsg<out MsgContent>) : BaseEvent()
