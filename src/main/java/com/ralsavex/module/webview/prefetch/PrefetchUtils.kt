/*
 * Normalizes URI parts so prefetch entries and page URLs compare equal despite trailing slashes,
 * fragment queries or numbered m hosts; it also holds mutable values shared through this object.
 */
package com.ralsavex.module.webview.prefetch

import android.net.Uri

internal object PrefetchUtils {

    fun trimPath(uri: Uri): String {
        return (uri.path ?: "").let {
            // 末尾的/会影响匹配，统一去掉
            if (it.endsWith("/"))
                // Only one trailing slash is removed, so "/a//" becomes "/a/".
                it.substring(0, it.length - 1)
            else
                it
        }
    }

    fun trimFragmentPath(uri: Uri): String {
        var fragment = uri.fragment ?: return ""
        // Drops everything from the first '?' in the fragment, so a hash route like "#/list?id=1"
        // yields "/list".
        return fragment.indexOf('?').let { if (it >= 0) fragment.substring(0, it) else fragment }.let {
            if (it.endsWith("/"))
                it.substring(0, it.length - 1)
            else
                it
        }
    }

    val regexWebUrlHost by lazy { Regex("^m[0-9]*.shop.example") }

    var cachedHost: String? = null

    // The default user agent with the container's suffixes, built once for prefetch requests.
    var userAgent: String? = null

    /**
     * 统一认为 m 域名都是一样的
     */
    fun normalizeHost(uri: Uri): String? {
        // For example m12.shop.example becomes m.shop.example; a null host stays null.
        return uri.host?.replace(regexWebUrlHost, "m.shop.example")
    }

}
