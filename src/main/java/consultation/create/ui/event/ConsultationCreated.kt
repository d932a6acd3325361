/*
 * Event payload carrying the new consultation's ids, type label and description.
 */
package consultation.create.ui.event

import app.ui.adapter.Payload

data class ConsultationCreated(
    val consultationId: Long,
    val conversationId: Long,
    val consultationTypeStr: String,
    val consultationDesc: String
): Payload
