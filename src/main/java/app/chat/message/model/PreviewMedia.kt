/*
 * Event carrying the chat message whose media is to be previewed.
 */
package app.chat.message.model

data class PreviewMedia(val msg: ChatMsg<out MsgContent>) : BaseEvent()
