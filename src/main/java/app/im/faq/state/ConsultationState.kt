/*
 * Sealed base for the FAQ chat's consultation states, so handlers can match every case.
 */
package app.im.faq.state

sealed class ConsultationState
