/*
 * Adds a nullable cookie-string getter to the base webview cookie delegate.
 */
package h.d0.l.y.a.delegate

interface CookieDelegate : webview.delegate.CookieDelegate {

    /**
     * 获取 Cookie
     */
    fun getCookie(): String?


}
