/*
 * Singleton click action, usable both as an ActionModel and as an Action.
 */
package h.d0.d.action.holder

import h.d0.d.action.Action

object ClickAction : ActionModel(), Action
