/*
 * Decides whether a prefetch entry applies, either to a page URL through match or to an outgoing
 * request through hasMatchRequest. match compares the normalized host, path and fragment path from
 * PrefetchUtils, then any required query values. hasMatchRequest rebuilds each request template
 * from the request's own query parameters and compares the result with the request.
 */
package com.ralsavex.module.webview.prefetch

import android.net.Uri
import androidx.annotation.Keep
import app.webview.misc.listeners.UrlUtils
import app.webview.prefetch.PrefetchRequest2

@Keep
class PrefetchUrlItem(
    /**
     * 请求匹配规则，请求符合 [requests] 中的某一条即算匹配。
     */
    val requests: List<RequestTemplate>? = null,
    /**
     * 要匹配的 Web url
     */
    val url: String? = null,
    /**
     * 想要匹配的参数
     */
    val urlQuery: Map<String, String>? = null,
) {

    fun hasMatchRequest(request: PrefetchRequest2): Boolean {
        // An entry without a page URL never matches any request, even when it has templates.
        if (url.isNullOrBlank()) {
            return false
        }
        requests?.forEach {
            // With fetch true the template reads values by ajaxKeyName, so the rebuilt request
            // takes its values from this request itself; a null result is never equal.
            val template = it.convertToModel(request.buildQueryParams(), true)
            if (request == template) {
                return true
            }
        }
        return false
    }

    /**
     * 只匹配url和urlQuery
     */
    fun match(webUrl: String?): Boolean {
        if (webUrl == null || url == null) {
            return false
        }
        val prefetchUri = Uri.parse(url)
        val webUri = Uri.parse(webUrl)
        // Example: m2.shop.example/list/ and m.shop.example/list?x=1 pass the host and path
        // checks, since m-host digits and one trailing slash are dropped.
        if (
            PrefetchUtils.normalizeHost(prefetchUri) != PrefetchUtils.normalizeHost(webUri)
        ) {
            return false
        }
        if (
            PrefetchUtils.trimPath(prefetchUri) != PrefetchUtils.trimPath(webUri)
        ) {
            return false
        }
        if (
            PrefetchUtils.trimFragmentPath(prefetchUri) != PrefetchUtils.trimFragmentPath(webUri)
        ) {
            return false
        }
        if (!urlQuery.isNullOrEmpty()) {
            val query = UrlUtils.parseQuery(webUri)
            urlQuery.forEach { (queryKey, queryValue) ->
                val value = queryValue ?: ""
                // Blank keys are skipped, and a parameter missing from the page counts as empty,
                // so a required empty value matches an absent one.
                if (queryKey.isNotBlank()) {
                    val webValue = query[queryKey] ?: ""
                    if (value != webValue) {
                        return false
                    }
                }
            }
        }
        return true
    }

}
