/*
 * Reacts to the error widget's buttons: a reload asks the container layout to reload the web view,
 * then hides the widget.
 */
package app.webview.container.listeners

import android.view.View
import android.webkit.WebView
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import com.ralsavex.module.webview.container.widget.WebViewErrorWidget

/**
 * 错误提示组件点击事件监听
 */
class ErrorWidgetCallback(val layout: WebContainerLayout, val webView: WebView, val errorWidget: WebViewErrorWidget) : WebViewErrorWidget.Callback2 {
    override fun onReload() {
        layout.reloadForRenderGone(webView)
        errorWidget.visibility = View.GONE
        // Cancels the widget's pending countdown job, if one is running.
        errorWidget.countdownDismissJob?.cancel()
    }

    override fun onClose() {
    }
}
