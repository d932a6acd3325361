/*
 * WebView client delegate that manages the host's loading and error states and decides how URLs
 * open. Loading and error UI change only for events about the container's current URL, so
 * subresource and subframe events don't affect them. Resource requests are answered by the offline
 * package updater's strategy.
 */
package app.webview

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import app.util3.AppUtils
import app.webview.offline.OfflineManager
import resource.interceptor.ResourceInterceptor
import webview.delegate.WebClientDelegate

class WebViewClientImpl(
    val activity: FragmentActivity
) : WebClientDelegate() {

    override fun onPageStarted(view: WebContainerLayout, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (view.url == url) {
            // The "1" key pairs this loading indicator with hideLoading("1") in onPageFinished.
            view.getHost()?.showLoading("1")
        }
    }

    override fun onPageFinished(view: WebContainerLayout, url: String?) {
        if (view.url == url) {
            view.getHost()?.hideLoading("1")
        }
    }

    override fun onRenderProcessGone(view: WebView?): Int {
        // Asks the container to reload the WebView after its render process dies, instead of
        // letting the app crash.
        return ON_RENDER_PROCESS_GONE_RELOAD_WEB_VIEW
    }


    override fun shouldOverrideUrlLoading(
        view: WebContainerLayout,
        url: String?
    ): Boolean {
        AppUtils.logInfo("url is$url")
        if (url.isNullOrEmpty()) {
            // Returning false lets the WebView load the URL itself.
            return false
        }
        // The prefix covers both http and https. The page is reloaded in this container with the
        // current URL sent as Referer, and true stops the WebView's own load.
        if (url.startsWith("http")) {
            view.loadUrl(url, mutableMapOf("Referer" to view.url))
            return true
        } else {
            try {
                // Other schemes go to the system as an ACTION_VIEW intent. If no app handles it,
                // the exception is printed and the URL is still consumed.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(
        view: WebContainerLayout,
        url: WebResourceRequest?
    ): Boolean {
        url?.let {
            // Newer API overload; forwards the request's URL to the string version so both paths
            // behave the same.
            return shouldOverrideUrlLoading(view, it.url.toString())
        }
        return false
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(
        view: WebContainerLayout,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // The updater's strategy must be a ResourceInterceptor, or this cast throws; its returned
        // response, if any, is served in place of the network load.
        return (OfflineManager.InstanceHolder.instance.packageUpdater.updateStrategy as ResourceInterceptor)
            .shouldInterceptRequest(view.getWebView(), request)
    }

    override fun shouldInterceptRequest(
        view: WebContainerLayout,
        url: String?
    ): WebResourceResponse? {
        return (OfflineManager.InstanceHolder.instance.packageUpdater.updateStrategy as ResourceInterceptor)
            .interceptRequest(view.getWebView(), url)
    }

    override fun onReceivedError(
        view: WebContainerLayout,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // Only an error on the main page URL switches the host to its error view.
        if (view.url == failingUrl) {
            view.getHost()?.showError(null)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebContainerLayout,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        error?.let {
            onReceivedError(
                view,
                it.errorCode,
                it.description?.toString(),
                request?.url.toString()
            )
        } ?: onReceivedError(view, Int.MIN_VALUE, null, request?.url.toString())
    }
}
