/*
 * Bridges WebView loading callbacks to a WebContainerLayout, an optional WebClientDelegate
 * listener and a set of WebViewCallbackAdapter observers. Page start and finish first update the
 * layout's progress, skeleton, loading and image settings, then call the listener, and in a
 * separate step notify observers over a copy of the set. Except in onRenderProcessGone, a throw
 * from the listener or the layout is logged and not propagated. A throw from an observer is
 * rethrown when WebContainer.isDebug is set and logged otherwise. Resource requests go to the
 * listener first and fall back to the offline package updater's ResourceInterceptor. URL loads
 * that the listener does not claim are reloaded through the layout with a Referer header.
 */
package app.webcontainer.client

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.RequiresApi
import webview.delegate.WebClientDelegate
import webview.delegate.WebViewCallbackAdapter
import app.webview.offline.OfflineManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import resource.interceptor.ResourceInterceptor

@NBSInstrumented
class ContainerWebViewClient(private val layout: WebContainerLayout) : NBSWebViewClient() {

    /** 注册自定义的回调 */
    private val observers = HashSet<WebViewCallbackAdapter>()
    /**
     * Observers live in an unsynchronized HashSet, so adding the same instance twice keeps one
     * entry; removing one that was never added does nothing.
     */
    fun addObserver(observer: WebViewCallbackAdapter) {
        observers.add(observer)
    }
    fun removeObserver(observer: WebViewCallbackAdapter) {
        observers.remove(observer)
    }

    /**
     * When null, load errors are dropped, SSL errors get the superclass behaviour, a lost renderer
     * gets the layout's default handling, and no request is intercepted or URL claimed by it.
     */
    var listener: WebClientDelegate? = null

    /**
     * Legacy error callback; it is only forwarded, with the layout passed in place of the WebView.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        try {
            listener?.onReceivedError(layout, errorCode, description, failingUrl)
        } catch (e: Throwable) {
            WebContainer.getConfig().exceptionLogger.e("WebContainer_WV-WebContainerLayout", e)
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        try {
            // With a listener, the handler goes to it alone and the superclass is not called.
            if (listener == null) super.onReceivedSslError(view, handler, error) else listener?.onReceivedSslError(layout, handler, error)
        } catch (e: Throwable) {
            WebContainer.getConfig().exceptionLogger.e("WebContainer_WV-WebContainerLayout", e)
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // A missing listener counts as ON_RENDER_PROCESS_GONE_ZZ_DEFAULT, so the layout handles
        // the lost renderer without the reload flag.
        val result = listener?.onRenderProcessGone(view)
            ?: WebClientDelegate.ON_RENDER_PROCESS_GONE_ZZ_DEFAULT
        // Returning true tells the WebView the renderer loss was handled, and false leaves it to
        // the system default. For example, RELOAD_WEB_VIEW calls the layout with true and returns
        // true, USER_DEFAULT returns true without touching the layout, and an unknown value
        // returns false.
        return when (result) {
            WebClientDelegate.ON_RENDER_PROCESS_GONE_SYSTEM_DEFAULT -> false
            WebClientDelegate.ON_RENDER_PROCESS_GONE_ZZ_DEFAULT -> {
                layout.onRenderProcessGone(view, detail, false)
                true
            }
            WebClientDelegate.ON_RENDER_PROCESS_GONE_USER_DEFAULT -> true
            WebClientDelegate.ON_RENDER_PROCESS_GONE_RELOAD_WEB_VIEW -> {
                layout.onRenderProcessGone(view, detail, true)
                true
            }
            else -> false
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        try {
            listener?.onReceivedError(layout, request, error)
        } catch (e: Throwable) {
            WebContainer.getConfig().exceptionLogger.e("WebContainer_WV-WebContainerLayout", e)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        try {
            // Turns automatic image loading back on when the page itself is a .jpg or .png URL.
            // The match is case-sensitive, and a URL ending in a query string does not match.
            if (url != null && (url.endsWith(".jpg") || url.endsWith(".png"))) {
                if (view != null) {
                    val settings = view.settings
                    if (settings != null && !settings.loadsImagesAutomatically) {
                        settings.loadsImagesAutomatically = true
                    }
                }
            }
            // Shown here and hidden again in onPageFinished.
            layout.setProgressVisible(true)
            listener?.onPageStarted(layout, url, favicon)
        } catch (e: Throwable) {
            WebContainer.getConfig().exceptionLogger.e("WebContainer_WV-WebContainerLayout", e)
        }
        // This is a separate try, so a failing listener does not stop the observers.
        try {
            // Iterating a copy lets an observer add or remove observers during the call without a
            // ConcurrentModificationException; one throwing observer skips the rest.
            observers.toList().forEach {
                it.onPageIconReceived(view, url, favicon)
            }
        } catch (e: Throwable) {
            if (WebContainer.isDebug) throw e else WebContainer.getConfig().exceptionLogger.e("WebContainer_WV-WebContainerLayout", e)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        try {
            layout.injectWebViewInitTimestamp()
            layout.hideSkeletonView()
            layout.setProgressVisible(false)
            // The host may be null; comparing with true makes a null host or a null result skip
            // hideLoading.
            if (layout.host?.isLoadingShown(null) == true) {
                layout.host?.hideLoading(null)
            }
            // Re-enables image loading and network images after every page, so images held back
            // during the load are then fetched.
            view?.settings?.apply {
                if (!loadsImagesAutomatically) loadsImagesAutomatically = true
                if (blockNetworkImage) blockNetworkImage = false
            }
            listener?.onPageFinished(layout, url)
        } catch (e: Throwable) {
            WebContainer.getConfig().exceptionLogger.e("WebContainer_WV-WebContainerLayout", e)
        }
        try {
            observers.toList().forEach {
                it.onPageLoading(view, url)
            }
        } catch (e: Throwable) {
            if (WebContainer.isDebug) throw e else WebContainer.getConfig().exceptionLogger.e("WebContainer_WV-WebContainerLayout", e)
        }
    }

    /**
     * Only observers hear about history updates; the listener is not called.
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        try {
            observers.toList().forEach {
                it.onPageLoaded(view, url, isReload)
            }
        } catch (e: Throwable) {
            if (WebContainer.isDebug) throw e else WebContainer.getConfig().exceptionLogger.e("WebContainer_WV-WebContainerLayout", e)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // The return inside let exits the function with the listener's response, so the offline
        // interceptor is asked only when the listener gives null. A failed cast or any throw is
        // logged, and null lets the WebView load from the network.
        return try {
            listener?.shouldInterceptRequest(layout, request)?.let {
                return it
            }
            (OfflineManager.InstanceHolder.instance.packageUpdater.updateStrategy as ResourceInterceptor).shouldInterceptRequest(view, request)
        } catch (e: Throwable) {
            WebContainer.getConfig().exceptionLogger.e("WebContainer_WV-WebContainerLayout", e)
            null
        }
    }

    /**
     * Legacy URL-only form, with the same order: listener first, then the offline interceptor's
     * interceptRequest.
     */
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return try {
            listener?.shouldInterceptRequest(layout, url)?.let {
                return it
            }
            (OfflineManager.InstanceHolder.instance.packageUpdater.updateStrategy as ResourceInterceptor).interceptRequest(view, url)
        } catch (e: Throwable) {
            WebContainer.getConfig().exceptionLogger.e("WebContainer_WV-WebContainerLayout", e)
            null
        }
    }

    /**
     * True means the navigation was handled here. If the listener prevents it, true is returned
     * with no load. Otherwise the URL is loaded through the layout with the current page URL as
     * Referer, and true is returned so the WebView does not load it too. A null URL returns false.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // An absent or throwing listener counts as not preventing the load.
        val prevent = try { listener?.shouldOverrideUrlLoading(layout, url) ?: false } catch (e: Throwable) {
            WebContainer.getConfig().exceptionLogger.e("WebContainer_WV-WebContainerLayout", e)
            false
        }
        if (!prevent) {
            url?.let {
                val referer = layout.url
                layout.loadUrlNoChangeUrl(it, mapOf("Referer" to referer))
            } ?: return false
        }
        return true
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val prevent = try { listener?.shouldOverrideUrlLoading(layout, request) ?: false } catch (e: Throwable) {
            WebContainer.getConfig().exceptionLogger.e("WebContainer_WV-WebContainerLayout", e)
            false
        }
        if (!prevent) {
            request?.url?.toString()?.let {
                val referer = layout.url
                layout.loadUrlNoChangeUrl(it, mapOf("Referer" to referer))
            } ?: return false
        }
        return true
    }
}
