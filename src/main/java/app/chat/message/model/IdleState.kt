/*
 * Singleton event with no data, the idle counterpart of LoadingState.
 */
package app.chat.message.model

object IdleState : BaseEvent()
