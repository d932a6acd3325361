/*
 * Single-method callback for a pushed message; the contravariant T lets a listener for a supertype
 * be used.
 */
package app.im.conversation

fun interface ResponseListener<in T> {
    fun onMessage(message: T)
}
