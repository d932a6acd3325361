package app.webconfig

import android.widget.Toast
import app.web.logging.ContainerConfig
import webview.delegate.BuryingPointDelegate
import webview.delegate.CookieDelegate
import webview.delegate.ExceptionDelegate
import webview.delegate.LocationDelegate
import webview.delegate.LogDelegate
import webview.delegate.PpuDelegate
import webview.delegate.ToastDelegate
import webview.delegate.WebDelegate
import app.module.web.container.core.delegate.WebDelegateProxy
import app.webview.cookie4.ClearCookieResult
import app.webview.cookie4.SyncCookieBatch
import app.webview.container.listeners.LegacyWebContainerHost

/**
 * webview的配置委托
 */
class WebViewConfig(containerConfig: ContainerConfig?) : WebDelegateProxy(object :
    ToastDelegate {
    /**
     * The toast is shown only when a config with an application is present. With a null config or
     * application, the message is silently dropped.
     */
    override fun showToast(message: String) {
        containerConfig?.application?.let {
            Toast.makeText(it, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun showErrorToast(message: String) {
        containerConfig?.application?.let {
            Toast.makeText(it, message, Toast.LENGTH_LONG).show()
        }
    }

}, object : LogDelegate {
    override fun info(tag: String, msg: String) {

    }

    override fun debug(tag: String, msg: String) {
    }

    override fun warn(tag: String, msg: String) {
    }

    override fun error(tag: String, msg: String, throwable: Throwable?) {
    }
}, object : ExceptionDelegate {
    override fun report(message: String, throwable: Throwable?) {
    }

}, object : BuryingPointDelegate {

    override fun track(pageType: String, actionType: String, params: MutableMap<String, String>?) {
        String.format("pageType=%s actionType=%s params=%s", pageType, actionType, params?.toString() ?: "").let {
        }
    }

}, object : WebDelegate {

    override fun resolveUrl(host: LegacyWebContainerHost, url: String): String {
        // URLs pass through unchanged.
        return url
    }

    override fun openUrl(userAgent: String) {
    }

}, object : CookieDelegate {

    // Cookie syncing reports itself unsupported, but the methods below still return well-formed
    // results.
    override fun isSupported(): Boolean {
        return false
    }

    override fun syncCookie(url: String, cookies: String?, commonData: MutableMap<String, String>): ClearCookieResult {
        // Always reports the cookies as cleared, with no second value, whatever URL or cookies are
        // passed.
        val cleared = true
        return ClearCookieResult(cleared, null)
    }

    override fun requestCookie(url: String, commonData: MutableMap<String, String>): SyncCookieBatch {
        // Always an empty batch, so no cookies are supplied for any URL.
        return SyncCookieBatch(ArrayList())
    }
}, object : PpuDelegate {

    // Returns empty strings rather than null, while the flags below report the feature as enabled
    // and visible.
    override fun getPpuId(): String? {
        return ""
    }

    override fun getPpuToken(): String? {
        return ""
    }

    override fun isPpuEnabled(): Boolean {
        return true
    }

    override fun isPpuVisible(): Boolean {
        return true
    }
}, object : LocationDelegate {
    // Never null: always a two-element array of 0.0 values.
    override fun getLocation(): Array<Double?>? {
        return arrayOf<Double?>(0.0, 0.0)
    }

}, null)
