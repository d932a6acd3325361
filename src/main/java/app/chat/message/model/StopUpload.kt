package app.chat.message.model

/**
 * The out projection accepts a MsgState with any MsgContent subtype.
 */
data class StopUpload(val msg: MsgState<out MsgContent>): Event()
