/*
 * Consultation state for an ongoing session, carrying its counselling and conversation ids.
 */
package app.im.faq.state

data class ConsultingState(
    val counsellingId: Long,
    val conversationId: Long,
) : ConsultationState()
