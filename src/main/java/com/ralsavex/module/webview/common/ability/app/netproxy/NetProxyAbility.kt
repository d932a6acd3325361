/*
 * Bridges AJAX requests from web pages to native networking. onAjaxRequest collects the page's
 * cookie, the WebView user agent and the request parameters, then asks WebPrefetch for a stored
 * response and sends the request through WebNetProxy when the callback gets null. Both paths build
 * the reply with createCallbackParams and answer the JS request on the main dispatcher. Request
 * ids from proxied calls are kept per container uniqueId in a map shared by all instances, and
 * onDetach drops the entry of the detaching container.
 */
package com.ralsavex.module.webview.common.ability.app.netproxy

import android.webkit.CookieManager
import androidx.annotation.Keep
import app.webview.callback.NetworkCallback
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest
import app.webview.prefetch.ResponseResult
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.netproxy.WebNetProxy
import com.ralsavex.module.webview.prefetch.WebPrefetch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@AbilityGroupForWeb
class NetProxyAbility : WebContainerAbility() {

    companion object {
        /**
         * Status codes passed to respondWithCode: 0 for a delivered response, -100 for a failure.
         */
        private const val INVOKE_SUCCESS = 0
        private const val INVOKE_ERROR = -100

        /**
         * 记录所有使用过的请求Id
         */
        private val requestRecords by lazy {
            // Lives in the companion, so every NetProxyAbility instance writes to this one map.
            mutableMapOf<String, MutableList<Long>>()
        }
    }

    /**
     * Null message and body become "" and null headers an empty map, so the page always gets all
     * four keys. For example, code 200 with a null message gives {response: {statusCode: 200,
     * statusMessage: "", headers: {}, responseText: ""}}.
     */
    fun createCallbackParams(
        code: Int,
        message: String?,
        headers: Map<String, String>? = null,
        body: String? = null
    ): Map<String, Any> {
        val responseMap: MutableMap<String, Any> = mutableMapOf()
        responseMap["statusCode"] = code
        responseMap["statusMessage"] = message ?: ""
        responseMap["headers"] = headers ?: emptyMap<String, String>()
        responseMap["responseText"] = body ?: ""
        return mapOf("response" to responseMap)
    }

    @AbilityMethodForWeb(param = NetProxyParams::class)
    fun onAjaxRequest(req: WebViewJsRequest<NetProxyParams>) {
        val webUrl = webContainer.url
        // Cookies for the page URL are forwarded with the proxied request.
        val cookie = CookieManager.getInstance().getCookie(webUrl)
        val userAgentStr = req.webContainer.webView?.settings?.userAgentString
        val params = req.data

        val headers = WebNetProxy.filterNullKeys(params.headers)

        val postData = WebNetProxy.filterNullKeys(params.body)

        // Prefetch lookup compares body values as strings, so each value is turned into text with
        // toString; a null body stays null.
        val prefetchBody = postData?.map { it.key to it.value.toString() }?.toMap()

        // 预取结果为空时走网络代理请求
        val callback: (ResponseResult?) -> Unit = { response ->
            if (response != null) {
                val responseMap = createCallbackParams(
                    response.code, response.message, response.headers, response.body
                )
                // A negative prefetched code such as -1 maps to INVOKE_ERROR; zero and above map
                // to INVOKE_SUCCESS.
                val invokeStatus = if (response.code >= 0) INVOKE_SUCCESS else INVOKE_ERROR
                // Callbacks may arrive off the main thread, so the reply is posted to
                // Dispatchers.Main.
                GlobalScope.launch(Dispatchers.Main) {
                    req.respondWithCode(invokeStatus, response.message, responseMap)
                }
            } else {
                // Here method may still be null; only the prefetch lookup below falls back to
                // "POST".
                val requestId = WebNetProxy.sendRequest(
                    params.url,
                    params.method,
                    params.timeout,
                    headers,
                    postData,
                    cookie,
                    userAgentStr,
                    webUrl,
                    object : NetworkCallback {
                        override fun onResponse(
                            code: Int,
                            message: String?,
                            headers: Map<String, String>?,
                            body: String?
                        ) {
                            val responseMap = createCallbackParams(code, message, headers, body)
                            GlobalScope.launch(Dispatchers.Main) {
                                // Any response that reaches onResponse is reported as
                                // INVOKE_SUCCESS, including an HTTP 500; the real status is in
                                // statusCode.
                                req.respondWithCode(INVOKE_SUCCESS, message, responseMap)
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            val responseMap = createCallbackParams(code, message)
                            GlobalScope.launch(Dispatchers.Main) {
                                req.respondWithCode(INVOKE_ERROR, message, responseMap)
                            }
                        }
                    }
                )
                // The id is recorded only once WebContainer is initialized, under this container's
                // uniqueId.
                if (WebContainer.initialized) {
                    requestRecords.getOrPut(webContainer.uniqueId) {
                        mutableListOf()
                    }.add(requestId)
                }
            }
        }
        // The lookup uses "POST" when the page gave no method.
        WebPrefetch.getPrefetchResponse(params.url, params.method ?: "POST", prefetchBody, callback, webUrl)
    }

    override fun onDetach() {
        super.onDetach()
        // The same initialized check guards removal, so the records of this container are dropped
        // when it detaches.
        if (WebContainer.initialized) {
            requestRecords.remove(webContainer.uniqueId)
        }
    }

    @Keep
    class NetProxyParams(
        @AbilityRequiredFiled
        val url: String,
        val method: String?,
        val timeout: Long?,
        val headers: Map<String?, String?>?,
        val body: Map<String?, Any?>?
    ) : WebInvokeParam() {

        override fun toString(): String {
            return "NetProxyParams(url='$url', method=$method, timeout=$timeout, headers=$headers, body=$body)"
        }
    }
}
