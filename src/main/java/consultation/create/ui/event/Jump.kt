package consultation.create.ui.event

import app.ui.adapter.Payload

/**
 * 跳转动作
 *
 */
data class Jump(val url: String): Payload
