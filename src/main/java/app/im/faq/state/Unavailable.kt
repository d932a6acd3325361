package app.im.faq.state

/**
 * Unlike the idle singleton, it must carry a reason, so it is a class.
 */
data class Unavailable(
    val reason: String,
) : ConsultationState()
