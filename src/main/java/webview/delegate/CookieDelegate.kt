package webview.delegate

import app.webview.cookie4.ClearCookieResult
import app.webview.cookie4.SyncCookieBatch

/**
 * <p>Title: CookieDelegate</p>
 * <p>Description: 异步cookie工具类WebViewCookieManagerExt的代理层</p>
 */
interface CookieDelegate {

  /**
   * 是否支持操作Cookie
   * @return true:支持，false:不支持
   * */
  fun isSupported(): Boolean

  /**
   * 同步Cookie
   *
   * @param url     需要同步cookie的网址
   * @param cookies cookie集合
   * @param params 可选的额外配置参数
   *
   * @return 是否同步成功
   */
  fun syncCookie(url: String, cookies: String?, params: Map<String, String>): ClearCookieResult

  /**
   * 获取当前所有的cookie，并添加至稍后同步的队列中
   * @param url 指定了应用同步cookie的域名
   * @param params 额外配置参数
   *
   * @return 此次获取到的结果
   */
  fun requestCookie(url: String, params: Map<String, String>): SyncCookieBatch

  // The same calls under the names the container's url loading uses.
  fun isPrivacyMode(): Boolean = !isSupported()
  fun resolveCookies(url: String, params: Map<String, String>): SyncCookieBatch = requestCookie(url, params)
  fun clearCookies(url: String, cookies: String?, params: Map<String, String>): ClearCookieResult =
    syncCookie(url, cookies, params)
}
