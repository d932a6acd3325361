/*
 * Allows a URL when its host equals a whitelist entry or is a subdomain of one, ignoring case. A
 * URL with no host, or with no matching entry, is blocked with a null URL.
 */
package app.webview.whitelist.verify

import android.net.Uri
import com.ralsavex.module.webview.container.buz.whitelist.ValidateResult

class HostMatchVerifier : UrlValidator {
    override suspend fun validate(
        whitelist: Set<String>,
        loadUrl: String,
        currentUrl: String?,
        firstLoadUrl: String?
    ): ValidateResult {
        val host = Uri.parse(loadUrl).host ?: return ValidateResult.blockedResult(null)
        for (url in whitelist) {
            if (matchesHost(host, url)) return ValidateResult.allowed()
        }
        return ValidateResult.blockedResult(null)
    }

    private fun matchesHost(host: String, entry: String): Boolean {
        // Empty entries never match.
        if (entry.isEmpty()) return false
        if (host.equals(entry, ignoreCase = true)) return true
        // The dot is added if missing, so entry example.com matches a.example.com but not
        // badexample.com.
        val suffix = if (entry.startsWith(".")) entry else ".$entry"
        return host.endsWith(suffix, ignoreCase = true)
    }
}
