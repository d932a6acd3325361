/*
 * Abstract Action base with no members, declared alongside BaseEvent as a separate type.
 */
package app.chat.message.model

import app.ui.adapter.Action

abstract class BaseState : Action
