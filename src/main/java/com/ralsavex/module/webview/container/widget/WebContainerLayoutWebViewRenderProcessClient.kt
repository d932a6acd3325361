/*
 * Receives render-process callbacks for a WebContainerLayout's WebView. An unresponsive renderer
 * is logged with the view's URL, falling back to the bridge manager's last bound URL and then to
 * an empty string. The responsive callback does nothing.
 */
package com.ralsavex.module.webview.container.widget

import android.webkit.WebView

import androidx.webkit.WebViewRenderProcess
import androidx.webkit.WebViewRenderProcessClient

import com.ralsavex.module.webview.container.WebContainer

/**
 * [WebContainerLayout.webViewRenderProcessClient]
 */
private class WebContainerLayoutWebViewRenderProcessClient(
    private val layout: WebContainerLayout,
) : WebViewRenderProcessClient() {
    override fun onRenderProcessUnresponsive(
        view: WebView,
        renderer: WebViewRenderProcess?,
    ) {
        // 上报渲染进程无响应, 忽略上报异常
        try {
            // Any Throwable from the logger is caught and ignored, so the report cannot throw out
            // of the callback.
            WebContainer.apmLogger.infoWithParams("onRenderProcessUnresponsive",
                "url", view.url ?: layout.bridgeManager?.lastBindUrl ?: "")
        } catch (e: Throwable) {
        }
    }

    override fun onRenderProcessResponsive(
        view: WebView,
        renderer: WebViewRenderProcess?,
    ) {
    }
}
