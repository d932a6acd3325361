/*
 * UI state for the FAQ chat: the loading flag, the conversation ids and the consultation state.
 */
package app.im.faq.state

data class FaqChatState(
    val onLoading: Boolean,
    val conversationIds: List<Long>?,
    val consultationState: ConsultationState?,
)
