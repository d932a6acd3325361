/*
 * Timed chat entry that shows a tip text at a given time.
 */
package app.im.faq.state

import app.chat.message.model.TimedMsg

data class TipMsg(
    override val _time: Long,
    val text: String,
) : TimedMsg(_time)
