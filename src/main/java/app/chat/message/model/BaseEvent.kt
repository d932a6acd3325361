/*
 * Abstract Action base extended by PreviewMedia, ResendMsg, IdleState and LoadingState.
 */
package app.chat.message.model

import app.ui.adapter.Action

abstract class BaseEvent : Action
