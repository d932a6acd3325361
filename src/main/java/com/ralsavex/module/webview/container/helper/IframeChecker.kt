/*
 * Watches page loads and, when a page's URL fails the host whitelist, polls that page every five
 * seconds for iframe sources. Each source is checked by WhiteListManager, failures go to
 * invalidIframeTag, and every result is logged. onPageIconReceived supplies the initial URL used
 * in each check, and onStateChanged stops all work on ON_DESTROY.
 */
package com.ralsavex.module.webview.container.helper

import android.graphics.Bitmap
import android.webkit.WebView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.whitelist.ValidateResult
import com.ralsavex.module.webview.container.buz.whitelist.WhiteListManager
import com.ralsavex.module.webview.container.buz.whitelist.WhitelistValidator

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONArray
import org.json.JSONTokener

import webview.delegate.WebViewCallbackAdapter
import app.webview.whitelist.verify.HostMatchVerifier

/**
 * 主动校验 iframe Src, 并回调校验结果
 *
 */
internal class IframeChecker(
    val invalidIframeTag: (String, ValidateResult) -> Unit
) : WebViewCallbackAdapter(), LifecycleEventObserver {

    private var loadJob: Job? = null

    /**
     * The Main dispatcher is used because WebView's evaluateJavascript must run on the UI thread.
     * Once onStateChanged cancels this scope, later launches never run.
     */
    private val coroutineScope : CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main) }

    private var initialUrl: String? = null

    /**
     * This is built once, on the first verify, so it reads WebContainer.cacheConfig only at that
     * moment. With no config, the whitelist is null.
     */
    private val officialHostValidator: WhitelistValidator by lazy {
        val hostWhitelist = WebContainer.cacheConfig?.hostWhitelist
        val verifyStrategy = HostMatchVerifier()
        WhitelistValidator().apply {
            whitelist = hostWhitelist?.toHashSet()
            // 校验策略变化时清空已缓存的校验结果
            if (verifyStrategy != this.verifyStrategy) {
                this.verifyStrategy = verifyStrategy
                cache.evictAll()
            }
        }
    }

    override fun onPageLoaded(view: WebView?, url: String?, isReload: Boolean) {
        if(view != null && url != null) {

            // Stops the previous page's loop so that polls never overlap.
            loadJob?.cancel("page load")

            loadJob = coroutineScope.launch {
                // The page URL is passed as both arguments. If it passes, this page gets no iframe
                // polling.
                val result = officialHostValidator.verify(url, url)
                if (result.isValid()) {
                    // trusted url
                    return@launch
                } else {
                    // In effect this loop never ends by itself; only cancellation, from the next
                    // page load or from the scope, stops it. A source that keeps failing is
                    // reported again on every pass.
                    repeat(Int.MAX_VALUE) {
                        delay(5 * 1000L)
                        val iframeSRCArray = view.evaluateIframeSrc()
                        if(!iframeSRCArray.isNullOrEmpty()) {
                            for (targetUrl in iframeSRCArray) {
                                val validateResult = WhiteListManager.instance.isUrlSafeToLoad(url, targetUrl,null, initialUrl)
                                if(!validateResult.isValid()) {
                                    // 校验未通过
                                    invalidIframeTag.invoke(url, validateResult)
                                }
                                WebContainer.apmLogger.infoWithParams(
                                    "iframeSrcCheckResult",
                                    "initialUrl", initialUrl,
                                    "currentUrl", url,
                                    "targetUrl", targetUrl,
                                    "isValid", if(validateResult.isValid()) "1" else "0"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 执行脚本收集页面中所有 iframe 的 src，解析失败或没有 iframe 时返回 null
     */
    private suspend fun WebView.evaluateIframeSrc(): List<String>? = suspendCancellableCoroutine { continuation ->
        evaluateJavascript(
            "(function(){\n    var iframes = document.getElementsByTagName('iframe');\n    if (iframes.length) {\n    var data = new Array();\n      [].forEach.call(iframes, function(el) {\n        if (el && el.src) {\n          data.push(el.src);\n        }\n      });\n    }\n    iframes = null;\n    return JSON.stringify(data);\n})();"
        ) { value ->
            val srcList = try {
                // evaluateJavascript returns the result JSON-encoded. A value like "[\"a\",\"b\"]"
                // first unwraps to the text ["a","b"], which JSONArray then parses into a two-item
                // list. Any non-string value gives null.
                val json = JSONTokener(value).nextValue() as? String
                if (json == null) {
                    null
                } else {
                    val array = JSONArray(json)
                    List(array.length()) { index -> array.optString(index) }
                }
            } catch (e: Exception) {
                null
            }
            continuation.resume(srcList)
        }
    }

    override fun onPageIconReceived(view: WebView?, url: String?, icon: Bitmap?) {
        // Only the first non-empty URL is kept, and it is never reset.
        if (initialUrl.isNullOrEmpty()) {
            initialUrl = url
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            coroutineScope.cancel("WebView destroyed")
        }
    }

}
