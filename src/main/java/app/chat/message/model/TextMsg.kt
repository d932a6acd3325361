/*
 * Message content holding plain text, which is also passed to the MsgContent constructor.
 */
package app.chat.message.model

data class TextMsg(val text: String) : MsgContent(text)
