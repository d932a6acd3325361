/*
 * Carries one URL's data and attr maps for clearing, as a CookieUrlData.
 */
package app.webview.cookie4

class UrlClearCookieData(
    override val url: String,
    override val data: Map<String, String>,
    override val attr: Map<String, String>,
) : CookieUrlData
