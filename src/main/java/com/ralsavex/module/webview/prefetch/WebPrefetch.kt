/*
 * Fetches configured AJAX requests ahead of time for an H5 page and hands the cached results to
 * that page when it later asks for the same request. init stores the Application and starts a
 * config load. startPrefetch matches the page URL against the config, sends each matching request
 * through WebNetProxy, and parks an ObservablePrefetchResponse in prefetchCache under its request
 * key. getPrefetchResponse looks up the same key and either returns a finished response at once or
 * registers an observer to wait for it. init must run first: without the Application,
 * startPrefetch returns without fetching.
 */
package com.ralsavex.module.webview.prefetch

import android.app.Application
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebSettings

import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.helper.WebLifecycleMonitor
import app.webview.misc.listeners.PrefsHolder
import app.webview.prefetch.PrefetchLifecycleObserver
import app.webview.prefetch.PrefetchRequest2 as PrefetchRequestKey
import app.webview.prefetch.PrefetchSwitchApi
import app.webview.prefetch.PrefetchTracer
import app.webview.prefetch.ResponseResult
import app.webview.misc.listeners.UrlUtils
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import app.webview.callback.NetworkCallback
import com.ralsavex.module.webview.netproxy.WebNetProxy
import app.caller.RemoteCaller

import app.common.lego.trace.TraceUtil
import app.util3.AppUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.concurrent.ConcurrentHashMap

/**
 * WebView预取加载
 */
object WebPrefetch {
    /**
     * Null until init runs; while null, startPrefetch does nothing and reportTrace skips tracing.
     */
    @JvmField
    internal var application: Application? = null
    /**
     * Keyed by request (URL, method, body); entries leave on error, on an empty response, when
     * consumed by getPrefetchResponse, or when they expire.
     */
    private val prefetchCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ConcurrentHashMap<PrefetchRequestKey, ObservablePrefetchResponse>() }
    /**
     * Per-container list of issued responses, keyed by the container's uniqueId; appended to only
     * when WebContainer is initialized.
     */
    internal val requestRecords by lazy { mutableMapOf<String, MutableList<ObservablePrefetchResponse>>() }
    private var config = PrefetchConfig()
    /**
     * 0 never loaded, 1 load in flight, 2 last load returned null, 3 loaded successfully.
     */
    private var configState = 0
    private var configLoadTime = 0L
    /**
     * Stays false until a config load succeeds, so prefetching is off before the first config
     * arrives.
     */
    private var preRenderEnabled = false

    @JvmStatic
    fun init(application: Application) {
        this.application = application
        loadConfigIfNeed()
        if (WebContainer.isInitialized) {
            WebLifecycleMonitor.addCallback(PrefetchLifecycleObserver())
        }
    }

    @JvmStatic
    fun isPrefetchEnabled(): Boolean {
        // The local debug switch is read only when the container is initialized, and defaults to
        // true when prefs or the key are missing.
        val debugEnable = if (WebContainer.isInitialized) {
            PrefsHolder.prefs?.getBoolean("WebPrefetchLocalDebugEnable", true)
                ?: true
        } else {
            true
        }
        // Both must hold, e.g. debug switch true but no config loaded yet gives false.
        return debugEnable && preRenderEnabled
    }

    fun loadConfigIfNeed() {
        GlobalScope.launch(Dispatchers.Main) {
            // Prevents a second concurrent load while one is in flight.
            if (configState == 1) return@launch
            // After a success, reloads are throttled to once per 3 * 60 * 1000 = 180000 ms; after
            // a failure (state 2) the next call retries at once.
            if (configState == 3 && System.currentTimeMillis() - configLoadTime < 3 * 60 * 1000) return@launch
            configState = 1

            PrefetchRequest.loadPrefetchConfig { result ->
                configLoadTime = System.currentTimeMillis()
                // On a null result the previous config and preRenderEnabled are kept.
                configState = if (result == null) 2 else 3
                if (result != null) {
                    config = result

                    val openPreRender = result.getIsOpenPreRender()
                    AppUtils.isAvailable()
                    preRenderEnabled = openPreRender
                    // Turning pre-render off drops every cached entry.
                    if (!preRenderEnabled) {
                        prefetchCache.clear()
                    }
                    // Prunes cached entries whose keys the new config no longer matches; keys are
                    // gathered first and removed afterwards.
                    if (isPrefetchEnabled()) {
                        val removeKeys = mutableMapOf<PrefetchRequestKey, ObservablePrefetchResponse>()
                        prefetchCache.forEach { (request, response) ->
                            if (!config.hasMatchRequest(request)) {
                                removeKeys[request] = response
                            }
                        }
                        removeKeys.forEach { (request, _) ->
                            prefetchCache.remove(request)
                        }
                    }
                }
            }
        }
    }

    /**
     * @param webContainerLayout 传入的容器
     * @param webUrl 传入的H5url
     */
    fun startPrefetch(webContainerLayout: WebContainerLayout, webUrl: String) {
        // Requires init to have run; otherwise nothing is fetched.
        val context = application?.applicationContext ?: run {
            AppUtils.isAvailable()
            return
        }

        // The refresh runs asynchronously, so the check below sees the config as it is now, not
        // the result of this refresh.
        loadConfigIfNeed()

        if (!isPrefetchEnabled()) {
            AppUtils.isAvailable()
            return
        }

        GlobalScope.launch(Dispatchers.Main) {
            // A null cookie or a throwing CookieManager ends the whole prefetch for this page.
            val cookie = safeExec { CookieManager.getInstance().getCookie(webUrl) } ?: return@launch

            // 默认UA后拼接容器提供的非空后缀，结果缓存复用
            val userAgent = safeExec {
                // Built once and reused while non-blank; blank suffixes are skipped, e.g. default
                // "UA" with suffixes ["A", "", "B"] gives "UA A B".
                if (PrefetchUtils.userAgent.isNullOrBlank()) {
                    var defaultUserAgent = WebSettings.getDefaultUserAgent(context)
                    for (suffix in WebContainer.getWhitelist()) {
                        if (suffix.isNotBlank()) {
                            defaultUserAgent = "$defaultUserAgent $suffix"
                        }
                    }
                    PrefetchUtils.userAgent = defaultUserAgent
                }
                PrefetchUtils.userAgent ?: ""
            } ?: return@launch

            // Every URL item matching the page contributes its requests; items without a url or
            // requests are skipped.
            config.urlItems?.filter {
                it.match(webUrl)
            }?.forEach { item ->
                if (item.url == null) return@forEach
                val requests = item.requests ?: return@forEach
                requests.forEach {
                    val webViewId = webContainerLayout.uniqueId
                    if (it.url.isNullOrBlank()) {
                        AppUtils.isAvailable()
                        return@forEach
                    }
                    // Requests marked needLogin "1" go ahead only when the remote switch returns
                    // exactly true; false or null skips them.
                    if (it.needLogin == "1" && RemoteCaller.getInstance().createProxy(PrefetchSwitchApi::class.java).isPrefetchEnabled() != true) {
                        AppUtils.isAvailable()
                        return@forEach
                    }
                    // The page's query parameters feed the request model; a null model skips this
                    // request.
                    val request = it.convertToModel(
                        UrlUtils.parseQuery(Uri.parse(webUrl))
                    ) ?: return@forEach
                    // A request still in flight is not sent again; trace state "2" marks that
                    // case, "1" replaces a finished response and "0" is a fresh send.
                    val existResponse = prefetchCache[request]
                    if (existResponse != null && !existResponse.completed) {
                        reportTrace(
                            "sendRequest",
                            mutableMapOf(
                                "ajaxUrl" to request.url,
                                "webUrl" to webUrl,
                                "state" to "2"
                            )
                        )
                        return@forEach
                    }

                    reportTrace(
                        "sendRequest",
                        mutableMapOf(
                            "ajaxUrl" to request.url,
                            "webUrl" to webUrl,
                            "state" to (if (existResponse != null && existResponse.hasResponse()) "1" else "0")
                        )
                    )

                    // The new entry is stored before sending so a lookup arriving meanwhile finds
                    // it and waits instead of missing.
                    val response = ObservablePrefetchResponse()
                    prefetchCache[request] = response

                    WebNetProxy
                        .sendRequest(
                            ajaxUrl = request.url,
                            method = request.method,
                            timeout = 15L,
                            headers = null,
                            params = request.body,
                            cookie = cookie,
                            userAgent = userAgent,
                            webUrl = webUrl,
                            callback = object : NetworkCallback {

                                // The response is completed with the error code and no body, and
                                // the key is freed so a later startPrefetch can retry.
                                override fun onError(code: Int, message: String?) {
                                    GlobalScope.launch(Dispatchers.Main) {
                                        response.complete(code, message, null, null)
                                        prefetchCache.remove(request)
                                    }
                                }

                                override fun onResponse(
                                    code: Int,
                                    message: String?,
                                    headers: Map<String, String>?,
                                    body: String?
                                ) {
                                    GlobalScope.launch(Dispatchers.Main) {
                                        response.complete(code, message, headers, body)

                                        // A completed response without usable content is not
                                        // cached.
                                        if (!response.hasResponse()) {
                                            debugLog("[WebPrefetch] prefetch_response_cache_fail, key=$request")
                                            prefetchCache.remove(request)
                                            return@launch
                                        }

                                        debugLog("[WebPrefetch] prefetch_response_cache_success, key=$request")
                                        // Successful responses live cacheExpired seconds, default
                                        // 15, so 15 * 1000 = 15000 ms. Expiry is reported only if
                                        // this response is still the entry for the key, that is,
                                        // not already taken or replaced.
                                        delay(1000L * (it.cacheExpired ?: 15L))
                                        if (prefetchCache.remove(request, response)) {
                                            debugLog("[WebPrefetch] prefetch_response_cache_expire, key=$request")
                                            reportTrace(
                                                "cacheExpire",
                                                mutableMapOf(
                                                    "ajaxUrl" to request.url,
                                                    "webUrl" to webUrl
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        )

                    // The response is recorded under this container only when the container is
                    // initialized.
                    if (WebContainer.isInitialized) {
                        requestRecords.getOrPut(webViewId) { mutableListOf() }.add(response)
                    }
                }
            }
        }
    }

    /**
     * @param ajaxUrl 传入ajax的url
     * @param method 传入ajax的method
     * @param body 传入ajax的body
     * @param callback ajax的callback
     * @param webUrl H5的url
     */
    fun getPrefetchResponse(
        ajaxUrl: String,
        method: String,
        body: Map<String, String>?,
        callback: (ResponseResult?) -> Unit,
        webUrl: String
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            // This key must equal the one convertToModel built in startPrefetch for the lookup to
            // hit.
            val request = PrefetchRequestKey(ajaxUrl, method, body)

            // Requests outside the config get null at once, with no hit or miss tracking.
            if (!config.hasMatchRequest(request)) {
                debugLog("[WebPrefetch] get_prefetch_response_not_match_conf, key=$request")

                callback(null)
                return@launch
            }

            // 记录统计
            PrefetchTracer.trackEvent("isPrefetchRequest", mutableMapOf("ajaxUrl" to ajaxUrl, "webUrl" to webUrl))

            val observableResponse = prefetchCache[request]
            // No entry means never prefetched, already consumed, expired or failed; the caller
            // gets null and performs the request itself.
            if (observableResponse == null) {
                debugLog("[WebPrefetch] get_prefetch_response_cache_not_hit, key=$request")

                PrefetchTracer.trackEvent(
                    "missPrefetchCache",
                    mutableMapOf(
                        "ajaxUrl" to ajaxUrl,
                        "webUrl" to webUrl
                    )
                )

                callback(null)
                return@launch
            }

            // 已获取到响应
            if (observableResponse.hasResponse()) {
                debugLog("[WebPrefetch] get_prefetch_response_cache_hit, key=$request")

                // 命中预请求缓存
                PrefetchTracer.reportPrefetchHit(
                    ajaxUrl,
                    webUrl,
                    "instant",
                    null
                )

                prefetchCache.remove(request)
                callback(observableResponse.response)
                return@launch
            }

            // 等待预取结果
            debugLog("[WebPrefetch] get_prefetch_response_cache_wait, key=$request")

            // Wait cost example: waiting starts at 1000 ms and the result arrives at 1250 ms, so
            // cost is 250.
            val waitStartTime = System.currentTimeMillis()

            // Runs when the pending response completes; it also removes the entry so it is served
            // only once.
            val consumer: (ResponseResult) -> Unit = {
                val waitCost = System.currentTimeMillis() - waitStartTime
                debugLog("[WebPrefetch] get_prefetch_response_cache_result, key=$request cost=$waitCost")

                PrefetchTracer.reportPrefetchHit(
                    ajaxUrl,
                    webUrl,
                    "waiting",
                    waitCost
                )

                prefetchCache.remove(request)
                callback(it)
            }
            // The observer list is changed while locked on the response object itself.
            observableResponse.apply {
                synchronized(this) {
                    if (!observers.contains(consumer)) {
                        observers.add(consumer)
                    }
                }
            }
        }
    }

    /**
     * Always logs; the trace is sent only once the Application is set.
     */
    private fun reportTrace(actionType: String, params: Map<String, String>) {
        debugLog("[WebPrefetch#Trace] trace, actionType=$actionType params=$params")
        val context = application?.applicationContext ?: return
        TraceUtil.traceWithMap(context, "WebViewPrefetch", actionType, params)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun debugLog(message: String) {
        AppUtils.isAvailable()
    }

    /**
     * Any Throwable becomes null, so callers cannot tell a throw from a body that returned null;
     * both end the coroutine through the elvis return.
     */
    private inline fun <R> safeExec(body: () -> R): R? {
        try {
            return body()
        } catch (t: Throwable) {
            return null
        }
    }
}
