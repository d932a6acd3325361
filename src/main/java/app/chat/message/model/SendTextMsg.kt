/*
 * Holds the text to send as a single BaseState value.
 */
package app.chat.message.model

data class SendTextMsg(val text: String) : BaseState()
