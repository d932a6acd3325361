/*
 * Consultation state for when no session is available, with the reason as text.
 */
package app.im.faq.state

data class UnavailableState(
    val reason: String,
) : ConsultationState()
