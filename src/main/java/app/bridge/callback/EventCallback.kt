/*
 * Declares a listener that takes events with an action, category, optional label and string map.
 */
package app.bridge.callback

interface EventCallback {
    fun onEvent(action: String, category: String, label: String?, nonInteraction: Map<String, String>)
}
