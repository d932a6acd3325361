package app.chat.message.model

/**
 * The out projection accepts a ChatMsg with any MsgContent subtype.
 */
data class StopUpload(val msg: ChatMsg<out MsgContent>): BaseEvent()
