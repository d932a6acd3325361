/*
 * Describes one prefetch request and defines when two requests count as the same. Equality needs
 * the same host, trimmed path, method and merged non-blank parameters. hashCode uses only host,
 * path and method, which equal requests always share, so it stays consistent with equals.
 */
package app.webview.prefetch

import android.net.Uri
import app.webview.misc.listeners.UrlUtils
import com.ralsavex.module.webview.prefetch.PrefetchUtils

/**
 * 预取请求，
 * [method]为空时默认为 POST，
 */
class PrefetchRequest2(
        val url: String,
        method: String?,
        val body: Map<String, String>?
) {
    /**
     * A null method becomes "POST"; equals compares methods case-sensitively, so "post" and "POST"
     * differ.
     */
    val method = method ?: "POST"

    /**
     * 构建查询参数，null和空字符串都会被排除
     */
    fun buildQueryParams(): Map<String, String> {
        // URL query parameters are read first, then body entries overwrite keys they share: url
        // "?a=1" with body a=2 yields a=2.
        val urlParams = UrlUtils.parseQuery(Uri.parse(url)).toMutableMap().apply {
            body?.let(this::putAll)
        }
        // Blank values are dropped, so "?a=" matches a request with no "a" at all.
        return urlParams.filterValues { !it.isNullOrBlank() }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrefetchRequest2) return false
        // 比较 host
        val uri = Uri.parse(this.url)
        val otherUri = Uri.parse(other.url)
        if (uri.host != otherUri.host) return false
        // 比较路径
        if (PrefetchUtils.trimPath(uri) != PrefetchUtils.trimPath(otherUri)) return false
        // 比较method
        if (this.method != other.method) return false
        // 比较参数映射
        val map = buildQueryParams()
        val otherMap = other.buildQueryParams()
        // The size check plus the containsKey loop make the comparison hold in both directions.
        if (map.size != otherMap.size) return false
        for ((k, v) in map) {
            if (!otherMap.containsKey(k)) return false
            if ((v ?: "") != (otherMap[k].orEmpty())) return false
        }
        return true
    }

    override fun hashCode(): Int {
        val uri = Uri.parse(this.url)
        // 按 host + path + method 来构建
        return "${uri.host}#${PrefetchUtils.trimPath(uri)}#${method}".hashCode()
    }

    override fun toString(): String {
        return "{url='${url}', body=$body, method='${method}'}"
    }
}
