/*
 * Describes how to rebuild a prefetch request from a set of parameters. Selected keys are mapped
 * from source names to request names, then placed in the body for POST or blank methods and in the
 * URL query otherwise.
 */
package com.ralsavex.module.webview.prefetch

import androidx.annotation.Keep
import app.webview.misc.listeners.UrlUtils
import app.webview.prefetch.PrefetchRequest2
import com.ralsavex.module.webview.netproxy.WebNetProxy

@Keep
class RequestTemplate(
    val method: String? = null,
    val needLogin: String? = null,
    val url: String? = null,

    val urlKeys: List<KeyMap>? = null,
    val cacheExpired: Long? = null,
) {
    /**
     * @param originParams 取值来源参数
     * @param fetch 为 true 时按 ajaxKeyName 取值，否则按 webKeyName 取值
     */
    fun convertToModel(originParams: Map<String, String>, fetch: Boolean = false): PrefetchRequest2? {
        if (url.isNullOrBlank()) {
            return null
        }
        // Only entries with both names non-blank are kept; if several share an ajaxKeyName, the
        // last one wins. A null urlKeys list leaves the map null.
        val urlKeysMap = urlKeys?.filter {
            !it.webKeyName.isNullOrBlank() && !it.ajaxKeyName.isNullOrBlank()
        }?.associate {
            // Example: webKeyName "gid", ajaxKeyName "goodsId" and params {gid=5} give {goodsId=5}
            // when fetch is false; a missing source key stores a null value.
            it.ajaxKeyName!! to
                    if (fetch) {
                        // 请求用ajaxKeyName存
                        originParams[it.ajaxKeyName!!]
                    } else {
                        // 否则按webKeyName取值
                        originParams[it.webKeyName!!]
                    }
        }

        // A blank method takes the body branch just like POST.
        return if (method.isNullOrBlank() || WebNetProxy.isPost(method)) {
            // post 在body中
            @Suppress("UNCHECKED_CAST")
            PrefetchRequest2(
                url,
                method,
                urlKeysMap as Map<String, String>?,
            )
        } else {
            // 包含在url里
            PrefetchRequest2(
                @Suppress("UNCHECKED_CAST") UrlUtils.appendQueryParams(url = url, params = urlKeysMap as Map<String, String>?),
                method,
                null,
            )
        }
    }
}
