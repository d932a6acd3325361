/*
 * WebView client used for prerendering.
 */
package app.webview.prerender

import android.webkit.WebView
import webview.delegate.WebClientDelegate
import com.ralsavex.module.webview.prerender.WebPrerender

/**
 * 封装预渲染的[WebViewClient]，
 */
class PrerenderWebViewClient : WebClientDelegate() {

    override fun onRenderProcessGone(view: WebView?): Int {
        val result = super.onRenderProcessGone(view)
        // Once a render process is gone, prerendering is switched off globally; the superclass
        // result is still returned unchanged.
        WebPrerender.setEnable(false)
        return result
    }

}
