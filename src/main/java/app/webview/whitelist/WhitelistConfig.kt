/*
 * Groups optional host, URL and path whitelists with an optional UrlValidator for each. Every
 * field defaults to null.
 */
package app.webview.whitelist

import app.webview.whitelist.verify.UrlValidator

class WhitelistConfig(
    val hostWhitelist: List<String>? = null,
    val urlWhitelist: List<String>? = null,
    val pathWhitelist: List<String>? = null,
    val hostVerifier: UrlValidator? = null,
    val urlVerifier: UrlValidator? = null,
    val pathVerifier: UrlValidator? = null
)
