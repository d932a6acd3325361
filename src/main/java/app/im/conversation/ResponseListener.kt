package app.im.conversation

/**
 * It has a single method, so a lambda can be passed to addListener.
 */
fun interface ResponseListener<T> {
    fun onMessage(message: T)
}
