/*
 * Rejects a URL that matches this class's own set, used as a blacklist, and otherwise checks it
 * against the given whitelist. One WhitelistVerifier runs both checks with the same three URLs.
 */
package com.ralsavex.module.webview.container.buz.whitelist.verifystrategy

import com.ralsavex.module.webview.container.buz.whitelist.ValidateResult
import app.webview.whitelist.verify.UrlValidator
import app.webview.whitelist.verify.WhitelistVerifier

open class WithBlacklistStrategy: UrlValidator {
    var whitelist: HashSet<String>? = null
    val blacklistVerifier = WhitelistVerifier()

    override suspend fun validate(
        whitelist: Set<String>,
        targetUrl: String,
        currentUrl: String?,
        initialUrl: String?
    ): ValidateResult {
        // 黑名单校验
        val blacklist = this.whitelist
        if (blacklist != null) {
            val blackResult = blacklistVerifier.validate(blacklist, targetUrl, currentUrl, initialUrl)
            // A "valid" match against the blacklist means the URL is listed there, so it is
            // rejected.
            if (blackResult.isValid()) {
                return ValidateResult.reject()
            }
        }
        return blacklistVerifier.validate(whitelist, targetUrl, currentUrl, initialUrl)
    }
}
