package app.webview.dialog.compat

import com.ralsavex.module.webview.container.widget.WebContainerLayout

/**
 * A dialog-style host of a web page other than DialogStyleLayout: the container it shows and its
 * swipe-to-close switch.
 */
interface DialogCompatDelegate {
    fun getContainerLayout(): WebContainerLayout?

    fun setSwipeEnabled(enabled: Boolean)
}
