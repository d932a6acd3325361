/*
 * Gives access to the host's web container layout, which may be null, and switches swiping on or
 * off.
 */
package app.webview.container

import com.ralsavex.module.webview.container.widget.WebContainerLayout

/**
 * Web 容器的宿主交互接口
 */
interface WebLayoutHost {
    fun getContainerLayout(): WebContainerLayout?
    fun setSwipeEnabled(enabled: Boolean)
}
