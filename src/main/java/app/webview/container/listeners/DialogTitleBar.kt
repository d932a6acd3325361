/*
 * Contract for a dialog title bar: back and close click listeners, the title text and the
 * visibility of both buttons.
 */
package app.webview.container.listeners

import android.view.View

interface DialogTitleBar {
    fun addOnBackClickListener(onBackClickListener: View.OnClickListener)
    fun addOnCloseClickListener(onCloseClickListener: View.OnClickListener)
    fun setTitle(title: String?)
    fun setBackVisible(visible: Boolean)
    fun setCloseBtnVisible(visible: Boolean)
}
