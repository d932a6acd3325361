/*
 * Singleton event with no data, the loading counterpart of IdleState.
 */
package app.chat.message.model

object LoadingState : BaseEvent()
