/*
 * Declares the lists of allowed and denied classes that a bridge filter reads, either of which may
 * be null.
 */
package app.webview.bridge.filter

interface ClassProvider {
    val allowedClasses: List<Class<*>>?
    val deniedClasses: List<Class<*>>?
}
