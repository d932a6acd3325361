/*
 * Callback fired when a dialog action is triggered, taking no arguments.
 */
package app.webview.container.listeners

import androidx.annotation.RestrictTo

/**
 * 操作触发的回调
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface ClickAction {
    fun onClick()
}
