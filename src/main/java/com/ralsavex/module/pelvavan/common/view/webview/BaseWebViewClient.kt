/*
 * Routes page navigation and resource loads for the web container. http(s) links stay in the
 * WebView, any other scheme is handed to the system as a view intent, and resource requests are
 * answered by the offline package manager's interceptor. Errors from the newer callback are passed
 * to the older overload, which does nothing, and a lost render process is answered with a reload
 * code.
 */
package com.ralsavex.module.pelvavan.common.view.webview

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import webview.delegate.WebClientDelegate
import app.webview.offline.OfflineManager
import resource.interceptor.ResourceInterceptor
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument
import com.ralsavex.module.webview.container.widget.WebContainerLayout

@NBSInstrumented
class BaseWebViewClient(val context: FragmentActivity) : WebClientDelegate() {


    override fun shouldOverrideUrlLoading(
        webContainerLayout: WebContainerLayout,
        originUrl: String?
    ): Boolean {
        // Null or empty URLs are left to the WebView.
        if (originUrl.isNullOrEmpty()) {
            return false
        }
        val url = originUrl
        return when {
            // The prefix check also matches https. Such URLs go through
            // NBSWebLoadInstrument.loadUrl, and false lets the WebView continue; schemes such as
            // tel: go to openUriLinkAPP, and true stops the WebView from loading them.
            url.startsWith("http") -> {
                NBSWebLoadInstrument.loadUrl(webContainerLayout, url)
                false
            }
            else -> {
                openUriLinkAPP(url)
                true
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(
        webContainerLayout: WebContainerLayout,
        request: WebResourceRequest?
    ): Boolean {
        // Reuses the string overload, so both overloads decide the same way.
        request ?: return false
        return shouldOverrideUrlLoading(webContainerLayout, request.url.toString())
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(
        webContainerLayout: WebContainerLayout,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // Both intercept overloads need the offline updater's updateStrategy to be a
        // ResourceInterceptor, or the cast throws; a null response lets the WebView fetch the
        // resource itself.
        val interceptor = OfflineManager.InstanceHolder.instance.packageUpdater
            .updateStrategy as ResourceInterceptor
        val webView = webContainerLayout.webView
        return interceptor.shouldInterceptRequest(webView, request)
    }

    override fun shouldInterceptRequest(
        webContainerLayout: WebContainerLayout,
        url: String?
    ): WebResourceResponse? {
        val interceptor = OfflineManager.InstanceHolder.instance.packageUpdater
            .updateStrategy as ResourceInterceptor
        val webView = webContainerLayout.webView
        return interceptor.interceptRequest(webView, url)
    }

    /**
     * When no app can open the URI, startActivity throws and the exception is only printed.
     */
    private fun openUriLinkAPP(url: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReceivedSslError(
        webContainerLayout: WebContainerLayout,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        webContainerLayout: WebContainerLayout,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // A null error reaches the other overload as code -1 with no description or URL. A null
        // request yields the string "null" as the URL, because toString is called on a null Uri?.
        if (error == null) {
            onReceivedError(webContainerLayout, -1, null, null)
            return
        }
        onReceivedError(
            webContainerLayout,
            error.errorCode,
            error.description?.toString(),
            request?.url.toString()
        )
    }

    /**
     * Every loss of the render process asks the delegate to reload the WebView.
     */
    override fun onRenderProcessGone(view: WebView?): Int {
        return WebClientDelegate.ON_RENDER_PROCESS_GONE_RELOAD_WEB_VIEW
    }

    override fun onReceivedError(
        webContainerLayout: WebContainerLayout,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
    }

    override fun onPageFinished(webContainerLayout: WebContainerLayout, url: String?) {
    }
}
