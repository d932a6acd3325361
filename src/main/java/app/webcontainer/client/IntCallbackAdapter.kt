/*
 * Adapts an optional Kotlin (Int) -> Unit lambda to ItemClickListener; clicks are ignored while
 * the lambda is null.
 */
package app.webcontainer.client

import app.webview.container.listeners.ItemClickListener

/**
 * Int callback adapter
 *
 */
class IntCallbackAdapter(private val callback: ((Int) -> Unit)?) : ItemClickListener {
    override fun onItemClick(position: Int) {
        callback?.invoke(position)
    }
}
