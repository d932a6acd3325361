package h.d0.l.y.a.delegate

/**
 * Adds a plain cookie getter on top of the container's cookie delegate contract.
 */
interface CookieDelegate : com.base.module.webview.container.delegate.CookieDelegate {

    /**
     * 获取 Cookie
     */
    fun getCookie(): String?


}
