/*
 * Receives the OkHttp outcome of one proxied request, passes it to the NetworkCallback and stores
 * it in WebNetProxyMonitor under the startTime id. Both outcomes first drop the call's timeout
 * job. Any failure, including a body read error, goes through WebNetProxy.reportError with code
 * -406.
 */
package com.ralsavex.module.webview.netproxy

import app.webview.callback.NetworkCallback
import app.util3.AppUtils
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 网络请求的回调。
 *
 * @param startTime 本次网络请求开始的时间戳，用于标记唯一性。
 * @param webUrl 发起本次网络请求的web页面url。
 * @param ajaxUrl 本次网络请求的url。
 * @param callback 最终的回调。
 */
class ProxyCallback(
    private val startTime: Long,
    private val ajaxUrl: String,
    private val webUrl: String?,
    private val callback: NetworkCallback,
) : Callback {

    override fun onFailure(call: Call, err: IOException) {
        WebNetProxy.cancelTimeout(call)

        WebNetProxy.reportError(
            nativeTime = startTime,
            ajaxUrl = ajaxUrl,
            webUrl = webUrl,
            callback = callback,
            code = -406,
            reason = "网络异常:${err.message}",
        )
    }

    override fun onResponse(call: Call, response: Response) {
        // This is removed first so the pending timeout job cannot cancel a call that has already
        // answered.
        WebNetProxy.cancelTimeout(call)

        val code = response.code()
        val msg = response.message()
        val headers = response.headers().toMultimap()
        val body = try {
            response.body()?.string()
        } catch (e: IOException) {
            // A body read error is reported as the same -406 network failure. The return keeps the
            // response from also being delivered.
            onFailure(call, e)
            return
        }
        AppUtils.isAvailable()

        // 去掉空的请求头名，每个请求头只取第一个值
        callback.onResponse(code, msg, headers.filterKeys { !it.isNullOrBlank() }.mapValues {
            it.value?.firstOrNull().orEmpty()
        }, body)
        // The monitor keeps the full multimap, including every value of a repeated header.
        WebNetProxyMonitor.setResponseRecord(
            uniqueId = startTime,
            code = code,
            message = msg,
            headers = headers,
            body = body
        )
    }
}
