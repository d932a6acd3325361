/*
 * Sealed base for chat actions; every subclass must share this package and module.
 */
package im.chat.event

import app.ui.adapter.Action

sealed class ChatEvent : Action
