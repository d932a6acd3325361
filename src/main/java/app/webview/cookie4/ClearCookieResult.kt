/*
 * Holds an intercept flag and an optional list of per-URL cookie data to clear. cookieDataList
 * returns that same list.
 */
package app.webview.cookie4

class ClearCookieResult(
    val intercept: Boolean,
    val urlClearCookieDataList: List<UrlClearCookieData>?
) {
    val cookieDataList: List<UrlClearCookieData>? get() = urlClearCookieDataList
}
