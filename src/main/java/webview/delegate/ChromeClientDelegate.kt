/*
 * Chains chrome-client handling for a WebContainerLayout. Each open callback passes its arguments
 * to the optional child set by setChildDelegate and returns the child's answer, or falls back to
 * null, false or nothing when no child is set. The four abstract members are the video loading
 * view, the geolocation prompt, and showing and hiding the custom view. They are never forwarded,
 * so each subclass must answer them itself. A child may have its own child, so a call walks down
 * the chain until some delegate overrides it.
 */
package webview.delegate

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.ralsavex.module.webview.container.widget.WebContainerLayout

/**
 * Description: Web配饰类
 */
abstract class ChromeClientDelegate {

    /** 子代理对象  */
    private var childDelegate: ChromeClientDelegate? = null

    /**
     * 设置本代理的子代理
     *
     * @param delegate 子代理
     */
    fun setChildDelegate(delegate: ChromeClientDelegate) {
        // Replaces any earlier child rather than adding one, so each delegate has at most one
        // child. Callbacks made before this call go straight to the fallbacks.
        this.childDelegate = delegate
    }

    abstract fun getVideoLoadingProgressView(webContainerLayout: WebContainerLayout): View?

    abstract fun onGeolocationPermissionsShowPrompt(webContainerLayout: WebContainerLayout,
                                                    origin: String?, callback: GeolocationPermissions.Callback?)

    abstract fun onHideCustomView(webContainerLayout: WebContainerLayout)

    abstract fun onShowCustomView(webContainerLayout: WebContainerLayout, view: View?,
                                  callback: WebChromeClient.CustomViewCallback?)

    /**
     * Forwarding happens only in these base bodies, so a subclass that overrides a callback must
     * call super if the rest of the chain should still see it.
     */
    open fun getDefaultVideoPoster(webContainerLayout: WebContainerLayout): Bitmap? {
        return childDelegate?.getDefaultVideoPoster(webContainerLayout)
    }

    open fun onConsoleMessage(webContainerLayout: WebContainerLayout, consoleMessage: ConsoleMessage?): Boolean {
        // With no child the Elvis gives false, so the message counts as unhandled. A child that
        // returns true passes true back up.
        return childDelegate?.onConsoleMessage(webContainerLayout, consoleMessage) ?: false
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    open fun onPermissionRequest(webContainerLayout: WebContainerLayout, request: PermissionRequest?) {
        return childDelegate?.onPermissionRequest(webContainerLayout, request) ?: Unit
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    open fun onPermissionRequestCanceled(webContainerLayout: WebContainerLayout, request: PermissionRequest?) {
        return childDelegate?.onPermissionRequestCanceled(webContainerLayout, request) ?: Unit
    }

    open fun onProgressChanged(webContainerLayout: WebContainerLayout, newProgress: Int) {
        return childDelegate?.onProgressChanged(webContainerLayout, newProgress) ?: Unit
    }

    open fun onReceivedIcon(webContainerLayout: WebContainerLayout, icon: Bitmap?) {
        return childDelegate?.onReceivedIcon(webContainerLayout, icon) ?: Unit
    }

    open fun onReceivedTitle(webContainerLayout: WebContainerLayout, title: String?) {
        return childDelegate?.onReceivedTitle(webContainerLayout, title) ?: Unit
    }

    open fun onReceivedTouchIconUrl(webContainerLayout: WebContainerLayout, url: String?, precomposed: Boolean) {
        return childDelegate?.onReceivedTouchIconUrl(webContainerLayout, url, precomposed) ?: Unit
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    open fun onShowFileChooser(webContainerLayout: WebContainerLayout,
                               filePathCallback: ValueCallback<Array<Uri>>?,
                               fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        // With no child this returns false and the chooser is not taken. By WebChromeClient rules,
        // true means the handler will invoke filePathCallback itself.
        return childDelegate?.onShowFileChooser(webContainerLayout, filePathCallback, fileChooserParams)
                ?: false
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    open fun openFileChooser(webContainerLayout: WebContainerLayout,
                             uploadMsg: ValueCallback<Uri>?, acceptType: String, capture: String?): Boolean {
        // This is the older form with a single Uri callback. It forwards only to the child's
        // matching overload and never to onShowFileChooser.
        return childDelegate?.openFileChooser(webContainerLayout, uploadMsg, acceptType, capture)
                ?: false
    }
}
