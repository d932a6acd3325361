/*
 * Supplies a single shared ActionHandler object that accepts any Action passed to handle.
 */
package h.d0.d.action

object CheckedActionHandler : ActionHandler {

    override fun handle(action: Action) {
    }
}
