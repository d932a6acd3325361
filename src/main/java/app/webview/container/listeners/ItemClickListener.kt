/*
 * Callback reporting the position of the clicked list item in a dialog.
 */
package app.webview.container.listeners

import androidx.annotation.RestrictTo

/**
 * 列表项点击回调
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface ItemClickListener {
    fun onItemClick(position: Int)
}
