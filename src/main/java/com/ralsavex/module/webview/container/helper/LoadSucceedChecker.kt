/*
 * Detects a blank page after the container's main URL starts loading: a page opts in with a meta
 * tag that gives a delay in seconds, and after that delay the checker looks for a marker element
 * and shows the host's error view if it is missing. onPageLoading passes the page to startCheck,
 * which runs at most one check coroutine at a time on the main thread, and the job clears itself
 * when it completes. ON_DESTROY cancels the whole scope, which stops any pending check. Nothing
 * runs unless WebContainer's provider has useLocalCache set.
 */
package com.ralsavex.module.webview.container.helper

import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.webcontainer.client.BooleanResultCallback
import app.webcontainer.client.WhiteScreenDelayCallback
import webview.delegate.WebViewCallbackAdapter
import app.dialog.click.NativeContainerHost
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class LoadSucceedChecker(val container: WebContainerLayout) : WebViewCallbackAdapter(), LifecycleEventObserver {
    /**
     * Fixed at construction and false when WebContainer.container is null; every entry point
     * returns early when it is false.
     */
    val enabled = WebContainer.container?.let { webViewProvider -> webViewProvider.useLocalCache } ?: false
    /**
     * SupervisorJob keeps one failed check from cancelling the scope, and the Main dispatcher
     * keeps evaluateJavascript on the UI thread that WebView requires.
     */
    private val coroutineScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    /**
     * Non-null while a check is pending; invokeOnCompletion resets it.
     */
    private var checkJob: Job? = null

    override fun onPageLoading(webView: WebView?, url: String?) {
        if (!enabled) return
        webView ?: return
        url ?: return
        startCheck(url, webView)
    }

    fun startCheck(url: String, webView: WebView) {
        if (!enabled) return
        // A load that starts while a check is pending is ignored, so the first timer is not
        // restarted.
        if (checkJob != null) return
        // 无宿主或原生容器宿主不检查
        val host = container.host ?: return
        if (host is NativeContainerHost) return
        if (url != container.url) {//非主url不检查
            return
        }

        checkJob = coroutineScope.launch {
            if (!isActive) return@launch

            // Suspends until the callback built around the continuation resumes it, or the catch
            // resumes it with null; a null result ends the check.
            val delaySeconds = suspendCancellableCoroutine<String?> { internalContinuation ->
                try {
                    webView.evaluateJavascript("""(function(){
    var meta = document.querySelector('meta[name="zz-require-native-check"]');
    var metaContent = meta ? meta.getAttribute('content') : '';
    return metaContent;
})();""", WhiteScreenDelayCallback<String>(internalContinuation))
                } catch (e: Throwable) {
                    e.printStackTrace()
                    if (internalContinuation.isActive) {
                        internalContinuation.resume(null)
                    }
                }
            } ?: return@launch
            // Logged before parsing, so pages with a delay that is not a number are still
            // recorded.
            WebContainer.apmLogger.infoWithParams("whiteScreenCheck"
                    , "requireNativeCheck", "1", "url", url, "originUrl", webView.originalUrl ?: ""
                    , "delay", delaySeconds)

            // Content "3" waits 3000 ms; "abc", "0" or "-1" end the check with no render test.
            val delaySettings = delaySeconds.toLongOrNull() ?: return@launch
            if (delaySettings <= 0) return@launch
            delay(delaySettings * 1000)

            if (!isActive) return@launch
            // 延迟后 检测是否已渲染
            val existElement = suspendCancellableCoroutine<Boolean?> { internalContinuation ->
                try {
                    webView.evaluateJavascript("""(function(){
    var div = document.getElementById('zz-white-screen-check-tag');
    return div ? 1 : 0;
})();""", BooleanResultCallback<Boolean>(internalContinuation))
                } catch (e: Throwable) {
                    e.printStackTrace()
                    if (internalContinuation.isActive) {
                        internalContinuation.resume(null)
                    }
                }
            }
            if (existElement != null) {
                if (!existElement) {
                    // 白屏
                    container.host?.showError(null);
                }
                WebContainer.apmLogger.infoWithParams("whiteScreenCheck"
                        , "requireNativeCheck", "1", "url", url, "originUrl", webView.originalUrl ?: ""
                        , "whiteScreen", if (existElement) "0" else "1")
            }
        }.also {
            // Runs on normal end, early return, cancellation or failure, so startCheck can launch
            // again.
            it.invokeOnCompletion {
                checkJob = null
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (!enabled) return
        if (event == Lifecycle.Event.ON_DESTROY) {
            // After this the scope is cancelled for good, and any later launch on it is cancelled
            // at once.
            coroutineScope.cancel(CancellationException("WebView destroyed", null))
        }
    }
}
