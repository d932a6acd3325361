/*
 * Contract for a receiver that processes an Action dispatched to it.
 */
package h.d0.d.action

interface ActionHandler {
    fun handle(action: Action)
}
