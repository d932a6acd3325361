/*
 * Builds a WebDelegateHolder from fixed anonymous delegates for toast, log, exception, tracking,
 * web, cookie, PPU and location, passed to the superclass constructor in that order with a
 * trailing null. Only the toast delegate reads containerConfig, using its application as the
 * Context for Toast. The other delegates return constant or passed-through values, or have empty
 * bodies.
 */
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
import webview.delegate.WebDelegateHolder
import app.webview.cookie4.ClearCookieResult
import app.webview.cookie4.SyncCookieBatch
import app.webview.container.listeners.LegacyWebContainerHost

/**
 * webview的配置委托
 */
class WebViewConfig(containerConfig: ContainerConfig?) : WebDelegateHolder(object :
    ToastDelegate {
    /**
     * A long toast is shown only when containerConfig and its application are both non-null;
     * otherwise the message is dropped.
     */
    override fun showToast(message: String) {
        containerConfig?.application?.let {
            Toast.makeText(it, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Error messages get exactly the same long toast as showToast, with no separate styling.
     */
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

    override fun track(pageType: String, actionType: String, params: Map<String, String>?) {
        String.format("pageType=%s actionType=%s params=%s", pageType, actionType, params?.toString() ?: "").let {
        }
    }

}, object : WebDelegate {

    // The url comes back unchanged and host is not read, so no rewriting happens here.
    override fun resolveUrl(host: LegacyWebContainerHost, url: String): String {
        return url
    }

    override fun openUrl(userAgent: String) {
    }

}, object : CookieDelegate {

    override fun isSupported(): Boolean {
        return false
    }

    // None of url, cookies or commonData is read, so every call builds a result from the same true
    // and null values.
    override fun syncCookie(url: String, cookies: String?, commonData: Map<String, String>): ClearCookieResult {
        val cleared = true
        return ClearCookieResult(cleared, null)
    }

    // Each call returns a batch around a new empty ArrayList, so callers never share a list
    // instance.
    override fun requestCookie(url: String, commonData: Map<String, String>): SyncCookieBatch {
        return SyncCookieBatch(ArrayList())
    }
}, object : PpuDelegate {

    // Both the id and token getters return an empty string rather than null, even though the
    // declared types allow null.
    override val ppuId: String?
        get() = ""

    override val ppuToken: String?
        get() = ""

    // Both flags read as true on every access, and nothing can change them.
    override val isPpuEnabled: Boolean
        get() = true

    override val isPpuMenuVisible: Boolean
        get() = true
}, object : LocationDelegate {
    // A new two-element array holding 0.0 and 0.0 is returned on each call; it is never null, even
    // though the type allows it.
    override fun getLocation(): Array<Double?>? {
        return arrayOf<Double?>(0.0, 0.0)
    }

}, null)
