/*
 * Message content carrying only a hint string, which is also passed to MsgContent.
 */
package app.chat.message.model

data class UnsupportedMsg(val hint: String) : MsgContent(hint)
