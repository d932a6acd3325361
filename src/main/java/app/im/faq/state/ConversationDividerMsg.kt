/*
 * Timed chat entry that shows divider text between conversations at a given time.
 */
package app.im.faq.state

import app.chat.message.model.TimedMsg

data class ConversationDividerMsg(
    override val _time: Long,
    val text: String,
) : TimedMsg(_time)
