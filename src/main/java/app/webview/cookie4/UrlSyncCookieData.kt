/*
 * Carries one URL's data and attr maps for syncing, as a CookieUrlData.
 */
package app.webview.cookie4

class UrlSyncCookieData(
    override val url: String,
    override val data: Map<String, String>,
    override val attr: Map<String, String>
) : CookieUrlData
