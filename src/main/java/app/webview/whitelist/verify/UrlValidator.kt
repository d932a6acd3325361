/*
 * Defines one suspending check that decides whether loadUrl may load, given a whitelist and the
 * current and first loaded URLs.
 */
package app.webview.whitelist.verify

import com.ralsavex.module.webview.container.buz.whitelist.ValidateResult

interface UrlValidator {
    suspend fun validate(whitelist: Set<String>, loadUrl: String, currentUrl: String?, firstLoadUrl: String?): ValidateResult?
}
