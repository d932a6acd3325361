/*
 * Describes one prerender template: a base url, its query parameters and display fields. Two URLs
 * are derived from it lazily and cached on first read. The original url is the base url with the
 * template query appended. The render url adds isPreRender=1 and isGoBack=1 to the original url.
 * areEqual compares two templates by url and query, while match decides whether a live address
 * belongs to this template by comparing host, path, fragment and the template's own parameters.
 */
package com.ralsavex.module.webview.prerender

import android.net.Uri
import androidx.annotation.Keep
import app.webview.misc.listeners.UrlUtils
import app.webview.prerender.fragmentPath
import app.webview.prerender.normalizedPath

@Keep
class TemplateModel(
    val url: String? = null, val mode: String? = null,
    val urlQuery: Map<String, String>? = null, val describe: String? = null, val name: String? = null,
) {
    companion object {

        /**
         * Null equals null, and also equals a template whose url is null and whose query is
         * missing or empty; a missing query map and an empty one count as the same.
         */
        fun areEqual(a: TemplateModel?, b: TemplateModel?): Boolean {
            // 检测地址是否完全一致，若一致直接返回 true
            if (a === b) return true
            // 检测 url 是否相同，如果有一个为 null 的情况下同样检测了
            if (a?.url != b?.url) return false
            val queryA = a?.urlQuery
            val queryB = b?.urlQuery
            // 如果两个地址都不携带参数，直接返回 true
            if (queryA.isNullOrEmpty() && queryB.isNullOrEmpty()) return true
            // 如果一方不携带参数，一方携带参数直接返回 false
            if (queryA.isNullOrEmpty() || queryB.isNullOrEmpty()) return false
            // 使用两个 url 的参数列表 a 的获取 b，做一次遍历检测是否完全相同
            for ((key, value) in queryA) {
                // Only the keys of queryA are checked, so keys that appear only in queryB do not
                // change the result. A key absent from queryB reads as null and returns false.
                if (queryB[key] != value) return false
            }
            return true
        }

        /**
         * 临时类型
         */
        const val TYPE_TEMPORARY = 2

        /**
         * 永久类型
         */
        const val TYPE_PERMANENT = 1
    }

    /**
     * These caches are filled on first access and never reset, so every later read returns the
     * string computed the first time.
     */
    private var originalUrl: String? = null
    private var renderUrl: String? = null
    private fun generateOriginalUrl(): String {
        val query = urlQuery
        // A null url is treated as an empty string, and when there is no query map the url is
        // returned unchanged.
        val urlStr = url ?: ""
        if (query == null) return urlStr
        return UrlUtils.appendQueryParams(urlStr, query)
    }

    private fun generateRenderUrl(): String {
        // These markers are added to every render url on top of the template's own query.
        val query = mapOf("isPreRender" to "1", "isGoBack" to "1")
        return UrlUtils.appendQueryParams(templateOriginalUrl, query)
    }

    /**
     * 模板原始预渲染 url，参数携带了
     */
    val templateOriginalUrl: String
        get() {
            var urlStr = originalUrl
            if (urlStr == null) {
                urlStr = generateOriginalUrl()
                originalUrl = urlStr
            }
            return urlStr
        }


    /**
     * 模板渲染 url，由 [templateOriginalUrl] 变化而来，参数不做任何兼容
     */
    val templateRenderUrl: String
        get() {
            var urlStr = renderUrl
            if (urlStr == null) {
                urlStr = generateRenderUrl()
                renderUrl = urlStr
            }
            return urlStr
        }

    /**
     * 数据的有效性检测
     * @return 不携带检测 url 的为无效数据
     */
    fun isValid() = !url.isNullOrBlank()

    /**
     * 地址匹配检测
     * @param targetUrl 匹配的 url，地址的匹配依然需要考虑参数的问题，如果查询的地址携带不匹配的参数以及传入地址未携带要匹配的参数将无法成功的情况
     * @return 是否一致
     */
    fun match(targetUrl: String?): Boolean {
        if (targetUrl == null) return false
        // A null target or a null template url never matches.
        val templateUri = Uri.parse(url ?: return false)
        val targetUri = Uri.parse(targetUrl)

        // 匹配主机级别
        if (templateUri.host != targetUri.host) return false
        // Host, path and fragment must all be equal, using the normalizedPath and fragmentPath
        // extensions for the last two.
        if (templateUri.normalizedPath != targetUri.normalizedPath) return false

        // 匹配 Hash 级别
        if (templateUri.fragmentPath != targetUri.fragmentPath) return false

        // 根据模板的携带参数来匹配目标地址参数，目标地址携带多余的参数不考虑
        val queries = urlQuery
        if (!queries.isNullOrEmpty()) {
            val query = UrlUtils.parseQuery(targetUri)
            queries.forEach {
                // Blank template keys are skipped.
                if (it.key.isBlank()) return@forEach
                val value = it.value ?: ""
                // A parameter missing from the target reads as empty, so a template value of ""
                // matches its absence. Example: template {id=5} matches ...?id=5&x=1, but not
                // ...?id=6 or a target that has no id.
                val targetValue = query[it.key] ?: ""
                if (value != targetValue) return false
            }
        }
        return true
    }

    override fun toString(): String {
        return "{url=$url, mode=$mode, urlQuery=$urlQuery, describe=$describe, name=${name ?: "null"}}"
    }
}
