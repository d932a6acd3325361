/*
 * Builds and parses URL query strings with Android Uri and java.net URL encoding.
 * appendQueryParams merges new parameters into an existing query and rebuilds the URL from its
 * parts. parseQuery reads a query into an ordered map of decoded values.
 */
package app.webview.misc.listeners

import android.net.Uri
import android.text.TextUtils
import androidx.annotation.RestrictTo
import java.net.URLDecoder
import java.net.URLEncoder

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object UrlUtils {
    /**
     * Appends [params] to the query of [url]; existing query fields with the same name are dropped.
     */
    @JvmStatic
    fun appendQueryParams(url: String, params: Map<String, String>?) =
        if (url.isNullOrBlank() || params.isNullOrEmpty()) {
            url
        } else {
            val uri = Uri.parse(url)
            val oldQueryParam = uri.encodedQuery
                ?.split("&")?.filter {
                    // Names are taken as they appear in the encoded query and checked against the
                    // raw keys; segments with an empty name, such as those from "&&", are dropped
                    // too.
                    val fieldName = it.split("=").first()
                    return@filter fieldName.isNotEmpty() && !params.containsKey(fieldName)
                }
            val charset = Charsets.UTF_8
            // Keys and values are form-encoded in UTF-8, so a space becomes +.
            val newQueryParam = params.entries.map {
                "${URLEncoder.encode(it.key, charset.name())}=${
                    URLEncoder.encode(
                        it.value ?: "",
                        charset.name()
                    )
                }"
            }.joinToString("&")
            val appendedQueryParam =
                if (oldQueryParam.isNullOrEmpty()) {
                    newQueryParam
                } else {
                    "${oldQueryParam.joinToString("&")}&$newQueryParam"
                }
            // The URL is rebuilt from its encoded scheme, authority, path, query and fragment, and
            // the "?" is left out when the query is empty.
            val sb = StringBuilder()
            if (!uri.scheme.isNullOrEmpty()) {
                sb.append(uri.scheme)
                sb.append(":")
            }
            if (!uri.encodedAuthority.isNullOrEmpty()) {
                sb.append("//")
                sb.append(uri.encodedAuthority)
            }
            if (uri.encodedPath != null) {
                sb.append(uri.encodedPath)
            }
            if (appendedQueryParam.isNotEmpty()) {
                sb.append('?')
                sb.append(appendedQueryParam)
            }
            if (uri.encodedFragment != null) {
                sb.append("#")
                sb.append(uri.encodedFragment)
            }
            sb.toString()
        }

    /**
     * 根据 [uri] 获取 query 参数
     */
    @JvmStatic
    fun parseQuery(uri: Uri?): Map<String, String> {
        val target = LinkedHashMap<String, String>()
        if (uri == null) {
            return target
        }

        val query: String = uri.encodedQuery ?: ""
        if (query.isEmpty()) {
            return target
        }

        val params = query.split("&")

        // Only a segment that splits into two non-empty parts gets a decoded value, and the first
        // occurrence of a name wins. A lone name maps to an empty string, while "a=" or "a=b=c" is
        // skipped. For example, "a=1&a=2&b&c=&d=x%20y" gives {a=1, b=, d=x y}.
        for (param in params) {
            val equalCharIndex = param.split("=")
            if (equalCharIndex.size == 2 && !TextUtils.isEmpty(equalCharIndex[0]) && !TextUtils.isEmpty(
                    equalCharIndex[1]
                )
            ) {
                if (!target.containsKey(equalCharIndex[0])) {
                    try {
                        target[equalCharIndex[0]] = URLDecoder.decode(equalCharIndex[1], "utf-8")
                    } catch (e: Throwable) {
                        // A value that fails to decode leaves its name absent, so a later
                        // occurrence can still set it.
                        e.printStackTrace()
                    }
                }
            } else if (equalCharIndex.size == 1 && !target.containsKey(equalCharIndex[0]) && !TextUtils.isEmpty(
                    equalCharIndex[0]
                )
            ) {
                target[equalCharIndex[0]] = ""
            }
        }

        return target
    }
}
