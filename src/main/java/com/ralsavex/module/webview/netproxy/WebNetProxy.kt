/*
 * Sends HTTP requests for web pages through a shared OkHttp client. sendRequest checks the url,
 * method and Content-Type, builds the request, enqueues it with a ProxyCallback and starts a
 * coroutine that cancels the call after a clamped timeout. The elapsedRealtime start time is the
 * request id: it keys the WebNetProxyMonitor records and is returned to the caller. The records
 * are written only while WebContainer is initialized. Each rejection before enqueue goes through
 * reportError with a negative code, which traces it, calls onError and records it. timeoutJobs
 * links each call to its timeout job, so cancelTimeout can stop the job once the call ends.
 */
package com.ralsavex.module.webview.netproxy

import android.os.SystemClock
import app.common.lego.trace.TraceUtil
import app.webcontainer.net.HttpClientHolder
import app.webview.callback.NetworkCallback
import app.webview.callback.RequestMetadata
import app.util3.AppUtils
import com.google.gson.Gson
import com.ralsavex.module.webview.container.WebContainer
import java.net.URLEncoder
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

object WebNetProxy {

    /**
     * The client is built on first use from HttpClientHolder. The synchronized lazy makes
     * concurrent first uses share one instance.
     */
    private val okHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HttpClientHolder.getClient()
    }

    /**
     * Json编码器。
     */
    private val gson by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Gson()
    }

    /**
     * [Call]与其超时任务的对应关系，当[Call]完成后应移除。
     */
    val timeoutJobs: MutableMap<Call, Job> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The map is synchronized because entries are added on the sending thread and removed both
        // by the timeout coroutine and by cancelTimeout from OkHttp callback threads.
        Collections.synchronizedMap(mutableMapOf<Call, Job>())
    }

    /**
     * 发送请求。
     *
     * @param ajaxUrl 代理的url。
     * @param method 代理请求的method，只支持POST和GET。
     * @param timeout 请求超时时间，不能低于6秒，若低于会被纠正为6秒，超过30秒会被纠正为30秒。
     * @param headers 请求的请求头。
     * @param params 请求参数。json或者x-www-form-urlencoded请求时才有效，其它场景这个值应该为空。
     * @param cookie 请求的cookie。
     * @param userAgent 请求的User-Agent。
     * @param webUrl 当前页url，主要用于日志。
     * @param callback 网络请求结果回调。
     *
     * @return 返回本次请求的唯一id。
     */
    fun sendRequest(
        ajaxUrl: String,
        method: String?,
        timeout: Long?,
        headers: Map<String, String?>?,
        params: Map<String, Any?>?,
        cookie: String?,
        userAgent: String?,
        webUrl: String?,
        callback: NetworkCallback
    ): Long {
        // Monotonic milliseconds, used as the key for monitor records and returned on every path.
        val startTime = SystemClock.elapsedRealtime()

        // A null method defaults to POST. The record stores the value as given, before any case
        // change.
        val realMethod = method ?: "POST"

        // 记录请求事件
        run {
            val instanceValid = WebContainer.initialized
            if (instanceValid) {
                // The response fields stay empty here. Every result path later calls
                // setResponseRecord with this same key.
                WebNetProxyMonitor.requestRecords.put(startTime, RequestMetadata(
                    requestTime = startTime,
                    url = ajaxUrl,
                    method = realMethod,
                    startTime = System.currentTimeMillis(),
                    endTime = 0L,
                    body = null,
                    code = null,
                    message = null,
                    tag = null,
                ))
                WebNetProxyMonitor.dispatchOnRequestRecordChange(startTime)
            }
        }

        // 发出请求，并监听
        var call: Call? = null
        val requestHeaders: Map<String, List<String>>

        val instanceValid = WebContainer.initialized
        if (instanceValid) {
            // 记录请求头
            WebNetProxyMonitor.requestRecords[startTime]?.let {
                // Caller headers are first stored as one-item lists, or as empty lists when the
                // value is null. A null headers map leaves requestHeaders null. The built
                // request's headers replace this later.
                it.requestHeaders = headers?.entries?.associate { entry ->
                    entry.key to mutableListOf<String>().also { headerValues ->
                        entry.value?.let { value -> headerValues.add(value) }
                    }
                }
            }
            WebNetProxyMonitor.dispatchOnRequestRecordChange(startTime)
        }

        try {
            // 构建请求对象
            val request = Request.Builder().let {
                // 解析url
                try {
                    // OkHttp's url() throws on an unparseable url. That maps to -403, and the
                    // early return still hands back the id.
                    it.url(ajaxUrl)
                } catch (e: Throwable) {
                    reportError(
                        nativeTime = startTime,
                        ajaxUrl = ajaxUrl,
                        webUrl = webUrl,
                        callback = callback,
                        code = -403,
                        reason = "客户端解析url异常",
                    )
                    return@sendRequest startTime
                }

                // 请求头
                var contentType = "application/x-www-form-urlencoded"
                headers?.forEach { (key, value) ->
                    if (key.isBlank()) {
                        return@forEach
                    }
                    // header() replaces any earlier value for the same name. A null value is sent
                    // as an empty string.
                    it.header(key, value ?: "")

                    // 使用h5传入的Content-Type
                    if (key.equals("Content-Type", ignoreCase = true)
                        && !value.isNullOrBlank()
                    ) {
                        // A blank Content-Type value is still sent as a header, but the default
                        // stays in place for body encoding.
                        contentType = value
                    }
                }

                // 过滤非法字符，非法字符替换为?，不要影响其它内容
                // 第一个合法字符是空格 32
                // 最后一个合法字符是~ 126
                val filteredUserAgent = if (userAgent.isNullOrBlank()) {
                    // A null or blank agent passes through and adds no header.
                    userAgent
                } else {
                    buildString(userAgent.length) {
                        userAgent.forEach { char ->
                            if (char.code in 32..126) {
                                append(char)
                            } else {
                                // For example "Abé" becomes "Ab?". OkHttp's header() throws on
                                // control and non-ASCII characters, which would otherwise end in
                                // the -405 path.
                                append("?")
                            }
                        }
                    }
                }
                if (!filteredUserAgent.isNullOrBlank()) {
                    // It is set after the caller's headers, so it overrides any User-Agent passed
                    // in headers. Cookie and Native-Proxy below do the same.
                    it.header("User-Agent", filteredUserAgent)
                    WebNetProxyMonitor.addRequestRecordValue(startTime, "User-Agent",
                        filteredUserAgent)
                }

                if (!cookie.isNullOrBlank()) {
                    it.header("Cookie", cookie)
                    WebNetProxyMonitor.addRequestRecordValue(startTime, "Cookie", cookie)
                }

                it.header("Native-Proxy", "1")
                WebNetProxyMonitor.addRequestRecordValue(startTime, "Native-Proxy", "1")

                // 处理请求方法
                val realMethodUpper = realMethod.uppercase(Locale.getDefault())
                if (!isPost(realMethodUpper) && !"GET".equals(realMethodUpper, ignoreCase = true)) {
                    reportError(
                        nativeTime = startTime,
                        ajaxUrl = ajaxUrl,
                        webUrl = webUrl,
                        callback = callback,
                        code = -401,
                        reason = "客户端暂不支持该http method",
                    )
                    return@sendRequest startTime
                }

                // body
                if (isPost(realMethodUpper)) {
                    // Only form, JSON and text/json types can carry a POST body. A GET skips this
                    // block and sends no body, so its params are ignored.
                    if (contentType.startsWith(
                            "application/x-www-form-urlencoded", ignoreCase = true
                        ) || contentType.startsWith(
                            "application/json", ignoreCase = true
                        ) || contentType.startsWith(
                            "text/json", ignoreCase = true
                        )
                    ) {
                        // 序列化参数
                        try {
                            // 序列化
                            val paramsStr = encodeBody(contentType, params)

                            // 构造RequestBody
                            val mediaType = MediaType.parse(contentType)
                            // The full Content-Type string, parameters included, is parsed into
                            // the media type. MediaType.parse gives null for a malformed type, and
                            // the body is then created without one.
                            val body = RequestBody.create(mediaType, paramsStr)

                            // 记录到监控器
                            val instanceValid = WebContainer.initialized
                            if (instanceValid) {
                                WebNetProxyMonitor.requestRecords[startTime]
                                WebNetProxyMonitor.dispatchOnRequestRecordChange(startTime)
                            }

                            // 赋值给Request.Builder
                            it.post(body)
                        } catch (e: Throwable) {
                            // This covers encoding failures, for example Gson failing on a params
                            // value, and reports them as -404.
                            reportError(
                                nativeTime = startTime,
                                ajaxUrl = ajaxUrl,
                                webUrl = webUrl,
                                callback = callback,
                                code = -404,
                                reason = "客户端参数序列化出错:${e.message}",
                            )
                            return@sendRequest startTime
                        }
                    } else {
                        // A POST with any other Content-Type, such as multipart/form-data, is
                        // rejected with -402 before any call is made.
                        reportError(
                            nativeTime = startTime,
                            ajaxUrl = ajaxUrl,
                            webUrl = webUrl,
                            callback = callback,
                            code = -402,
                            reason = "客户端暂不支持该Content-Type类型",
                        )
                        return@sendRequest startTime
                    }
                }
                // Returning the builder lets build() run. The early returns above leave
                // sendRequest itself from inside this let.
                it
            }.build()

            call = okHttpClient.newCall(request)

            requestHeaders = request.headers().toMultimap()
            run {
                val instanceValid = WebContainer.initialized
                if (instanceValid) {
                    WebNetProxyMonitor.requestRecords[startTime]?.let {
                        // The record now holds the headers actually sent, including User-Agent,
                        // Cookie and Native-Proxy, in place of the caller's headers stored
                        // earlier.
                        it.requestHeaders = requestHeaders
                    }
                    WebNetProxyMonitor.dispatchOnRequestRecordChange(startTime)
                }
            }

            // 发起网络请求
            call.enqueue(ProxyCallback(
                startTime = startTime,
                ajaxUrl = ajaxUrl,
                webUrl = webUrl,
                callback = callback
            ))

            // 设置一个超时任务，超时后取消请求；超时时间限制在6到30秒之间
            val realTimeout = timeout ?: 15L

            // With the default of 15 the delay is 15000 ms. A timeout of 3 becomes 6000 ms, and 45
            // becomes 30000 ms.
            val timeoutJob = GlobalScope.launch {
                delay((if (realTimeout < 6L) 6L else realTimeout).coerceAtMost(30L) * 1000)
                // The entry is removed before cancel(). The cancellation then ends in
                // ProxyCallback.onFailure with code -406, and its cancelTimeout finds no entry.
                timeoutJobs.remove(call)
                call.cancel()

                val display =
                    "[WebNetProxy] ajax_proxy_timeout, timeout=${realTimeout} url=${call.request().url()}"
                AppUtils.isAvailable()
            }
            // The job is stored after enqueue. ProxyCallback looks up this entry to stop the job
            // when the response or failure arrives.
            timeoutJobs[call] = timeoutJob

        } catch (e: Throwable) {
            // call is still null if the failure came before newCall, and cancelTimeout then does
            // nothing.
            cancelTimeout(call)
            // Any other exception while building or enqueuing, such as OkHttp rejecting a header
            // name, reports -405.
            reportError(
                nativeTime = startTime,
                ajaxUrl = ajaxUrl,
                webUrl = webUrl,
                callback = callback,
                code = -405,
                reason = "客户端内部错误:${e.message}",
            )
            return startTime
        }

        return startTime
    }

    /**
     * 销毁本次请求的超时任务。
     */
    fun cancelTimeout(call: Call?) {
        call ?: return

        // The entry is removed, so a second call for the same Call returns here. This happens when
        // onResponse falls back to onFailure.
        val job = timeoutJobs.remove(call) ?: return
        // A job that already fired or was cancelled is left as it is.
        if (job.isCompleted || job.isCancelled) {
            return
        }
        job.cancel()
    }

    /**
     * 序列化请求参数。
     */
    fun encodeBody(contentType: String, params: Map<String, Any?>?): String {
        // Content-Type matching is by prefix, so "application/json; charset=utf-8" selects JSON.
        // With null params the JSON branch gives "null".
        return if (contentType.startsWith(
                "application/x-www-form-urlencoded", ignoreCase = true
            )
        ) {
            // 序列化为form表单
            buildString {
                // Each pair is URL-encoded in UTF-8 and followed by '&'. For example {"a": "x y",
                // "b": null} gives "a=x+y&b=&". Null params give an empty string.
                params?.forEach { (key, value) ->
                    if (key.isBlank()) {
                        return@forEach
                    }

                    val keyEncode = URLEncoder.encode(key, "UTF-8")
                    append(keyEncode)

                    append('=')

                    val valueStr = value?.toString() ?: ""
                    val valueEncode = URLEncoder.encode(valueStr, "UTF-8")
                    append(valueEncode)

                    append('&')
                }
            }
        } else if (contentType.startsWith(
                "application/json", ignoreCase = true
            ) || contentType.startsWith(
                "text/json", ignoreCase = true
            )
        ) {
            // 序列化为json字符串
            gson.toJson(params)
        } else {
            // sendRequest never reaches this, because it checks the same prefixes first. Any other
            // caller gets the exception.
            throw RuntimeException("$contentType not supported")
        }
    }

    /**
     * Copies the map without null keys and keeps insertion order. A null map gives null, and an
     * empty map gives an empty one.
     */
    fun <K, V> filterNullKeys(params: Map<K?, V>?): Map<K, V>? {
        params ?: return null

        return buildMap {
            params.forEach { (key, value) ->
                if (key == null) {
                    return@forEach
                }
                put(key, value)
            }
        }
    }

    /**
     * The check ignores case, so "post" matches.
     */
    fun isPost(method: String) = "POST".equals(method, ignoreCase = true)

    /**
     * Every non-HTTP failure takes this path. It traces the code, then notifies the page through
     * onError, then writes the code and reason into the monitor record under nativeTime.
     */
    fun reportError(
        nativeTime: Long,
        ajaxUrl: String,
        webUrl: String?,
        callback: NetworkCallback,
        code: Int,
        reason: String?,
    ) {
        AppUtils.isAvailable()

        // 打点
        val params = mapOf(
            "statusCode" to code.toString(),
            "statusMessage" to reason.toString(),
            "webUrl" to webUrl.orEmpty(),
            "ajaxUrl" to ajaxUrl
        )

        val debugMessage = "[WebNetProxy] trace, actionType=nonHttpStatusCode params=$params"
        AppUtils.isAvailable()

        // Tracing errors are swallowed, so onError below is still called.
        try {
            // 上报打点
            TraceUtil.traceWithMap(
                WebContainer.application.applicationContext,
                "WebViewNetProxy",
                "nonHttpStatusCode",
                params
            )
        } catch (throwable: Throwable) {
            // 打点异常，忽略
        }

        // 回调到js
        callback.onError(code, reason)

        // Headers and body are null because no HTTP response exists for these codes.
        WebNetProxyMonitor.setResponseRecord(
            uniqueId = nativeTime,
            code = code,
            message = reason,
            headers = null,
            body = null
        )
    }
}
