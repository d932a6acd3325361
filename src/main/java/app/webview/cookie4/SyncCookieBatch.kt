/*
 * Wraps a non-null list of UrlSyncCookieData. cookies returns the same list under another name.
 */
package app.webview.cookie4

/**
 * 批量同步Cookie数据
 */
class SyncCookieBatch(
    val urlSyncCookieDataList: List<UrlSyncCookieData>
) {
    val cookies: List<UrlSyncCookieData> get() = urlSyncCookieDataList
}
