/*
 * Timed chat entry that asks the user to rate the consultation with this id.
 */
package app.im.faq.state

import app.chat.message.model.TimedMsg

data class EvaluateMsg(
    override val _time: Long,
    val consultationId: Long,
) : TimedMsg(_time)
