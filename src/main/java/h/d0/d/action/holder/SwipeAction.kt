/*
 * Singleton swipe action that serves as both an ActionModel and an Action.
 */
package h.d0.d.action.holder

import h.d0.d.action.Action

object SwipeAction : ActionModel(), Action
