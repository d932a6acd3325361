/*
 * Base for building an item view under a parent with a string callback.
 */
package app.im.ui.factory

import android.view.View
import android.view.ViewGroup

abstract class ItemViewFactory {
    abstract fun createView(parent: ViewGroup, callback: (String) -> Unit): View
}
