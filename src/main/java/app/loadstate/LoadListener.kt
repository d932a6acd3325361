/*
 * Callback contract pairing a load-start notification with a load-complete notification.
 */
package app.loadstate

interface LoadListener {
    fun onStart()

    fun loadComplete()
}
