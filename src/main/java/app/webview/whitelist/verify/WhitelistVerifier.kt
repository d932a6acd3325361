/*
 * Allows a URL when its host or a parent domain is in the whitelist, or when host plus its path or
 * a parent path is. Otherwise it blocks with loadUrl. Both checks recurse and need exact set
 * entries, so matching is case-sensitive.
 */
package app.webview.whitelist.verify

import android.net.Uri
import com.ralsavex.module.webview.container.buz.whitelist.ValidateResult

open class WhitelistVerifier : UrlValidator {

    override suspend fun validate(
        whitelist: Set<String>,
        loadUrl: String,
        currentUrl: String?,
        firstLoadUrl: String?
    ): ValidateResult {
        val uri = Uri.parse(loadUrl)
        // A URL without a host, such as a relative path, always gets ValidateResult.blockedResult(loadUrl).
        val host = uri.host ?: return ValidateResult.blockedResult(loadUrl)

        return if (matchesDomain(whitelist, host) || matchesPath(whitelist, host, uri.path))
            ValidateResult.allowed() else ValidateResult.blockedResult(loadUrl)
    }

    fun matchesDomain(whitelist: Set<String>, domain: String): Boolean {
        if (domain.isEmpty()) return false
        if (whitelist.contains(domain)) return true
        // 获取上级域名
        val firstDot = domain.indexOf(".", 1)
        if (firstDot == -1) return false
        return matchesDomain(whitelist, domain.substring(firstDot))
    }

    fun matchesPath(whitelist: Set<String>, host: String, path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        if (whitelist.contains(host + path)) return true
        // 获取上级路径
        val lastDot = path.lastIndexOf("/", path.lastIndex - 1)
        if (lastDot == -1) return false
        return matchesPath(whitelist, host, path.substring(0..lastDot))
    }

}
