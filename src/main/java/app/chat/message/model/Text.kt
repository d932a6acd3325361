package app.chat.message.model

/**
 * The text is also passed to MsgContent.
 */
data class Text(val text: String) : MsgContent(text)
