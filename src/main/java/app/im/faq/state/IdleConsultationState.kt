/*
 * Consultation state for when no session is running; it is a singleton with no data.
 */
package app.im.faq.state

object IdleConsultationState : ConsultationState()
