/*
 * Adapts WebView chrome events to a WebContainerLayout and an optional ChromeClientDelegate. Query
 * overrides such as the video poster, the loading view, console messages and the file chooser ask
 * the delegate first. When the delegate yields null or false, they fall back to the
 * WebChromeClient default, or to the layout's file chooser helper. Most event overrides run super
 * first and then forward to the delegate, passing the layout instead of the WebView. Overrides
 * wrap their work in a try/catch on Throwable and report failures through
 * WebContainer.bridge.exceptionDelegate; query overrides then return the default value.
 */
package app.webcontainer.client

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
import android.webkit.WebView
import app.util3.AppUtils
import webview.delegate.ChromeClientDelegate
import app.webview.misc.listeners.TraceUtils
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.widget.WebContainerLayout

class ContainerChromeClient(@JvmField val webContainerLayout: WebContainerLayout) :
    WebChromeClient() {
    /**
     * Records whether progress has already crossed 50 for the current rise, so
     * injectWebViewInitTimestamp fires once per crossing rather than on every update.
     */
    @JvmField
    var midProgress = false
    /**
     * Optional delegate that each override consults; while it is null, only the built-in behaviour
     * runs.
     */
    @JvmField
    var listener: ChromeClientDelegate? = null

    /**
     * A null result from the delegate still falls through to the platform default. A delegate
     * exception is reported, and the default is returned instead.
     */
    override fun getDefaultVideoPoster(): Bitmap? {
        var result: Bitmap? = null
        try {
            if (listener != null) {
                result = listener!!.getDefaultVideoPoster(webContainerLayout)
                if (result != null) {
                    return result
                }
            }
            result = super.getDefaultVideoPoster()
        } catch (t: Throwable) {
            WebContainer.bridge.exceptionDelegate.report("WebContainer_WV-WebContainerLayout", t)
            result = super.getDefaultVideoPoster()
        }
        return result
    }

    /**
     * Follows the same pattern as getDefaultVideoPoster: the delegate's non-null view wins, and
     * otherwise, or after an error, the default is used.
     */
    override fun getVideoLoadingProgressView(): View? {
        var result: View? = null
        try {
            if (listener != null) {
                result = listener!!.getVideoLoadingProgressView(webContainerLayout)
                if (result != null) {
                    return result
                }
            }
            result = super.getVideoLoadingProgressView()
        } catch (t: Throwable) {
            WebContainer.bridge.exceptionDelegate.report("WebContainer_WV-WebContainerLayout", t)
            result = super.getVideoLoadingProgressView()
        }
        return result
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        var result = false
        try {
            if (consoleMessage != null) {
                val message = "[WV-WebConsole] [${consoleMessage.sourceId()}#${consoleMessage.lineNumber()}] [" +
                        "${consoleMessage.messageLevel()}] [${consoleMessage.message()}]"
                AppUtils.isAvailable()
            }
            // A true result from the delegate marks the message handled and skips super; false, or
            // no listener, defers to the default handling.
            result = (listener != null
                    && listener!!.onConsoleMessage(webContainerLayout, consoleMessage))
            if (!result) {
                result = super.onConsoleMessage(consoleMessage)
            }
        } catch (t: Throwable) {
            WebContainer.bridge.exceptionDelegate.report("WebContainer_WV-WebContainerLayout", t)
            result = super.onConsoleMessage(consoleMessage)
        }
        return result
    }

    /**
     * This logging call sits outside the try block. super is never called here, so answering the
     * prompt through callback is left entirely to the delegate.
     */
    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
        WebContainer.apmLogger.infoWithParams("onGeolocationPermissionsShowPrompt", "origin", origin)
        try {
            if (listener != null) {
                listener!!.onGeolocationPermissionsShowPrompt(webContainerLayout, origin, callback)
            }
        } catch (t: Throwable) {
            WebContainer.bridge.exceptionDelegate.report("WebContainer_WV-WebContainerLayout", t)
        }
    }

    override fun onHideCustomView() {
        try {
            // The platform default runs before the delegate. If super throws, the delegate is not
            // notified and the error is only reported.
            super.onHideCustomView()
            if (listener != null) {
                listener!!.onHideCustomView(webContainerLayout)
            }
        } catch (t: Throwable) {
            WebContainer.bridge.exceptionDelegate.report("WebContainer_WV-WebContainerLayout", t)
        }
    }

    /**
     * The request is only forwarded and super is not called, so without a listener this client
     * neither grants nor denies it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onPermissionRequest(request: PermissionRequest?) {
        try {
            if (listener != null) {
                listener!!.onPermissionRequest(webContainerLayout, request)
            }
        } catch (t: Throwable) {
            WebContainer.bridge.exceptionDelegate.report("WebContainer_WV-WebContainerLayout", t)
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onPermissionRequestCanceled(request: PermissionRequest?) {
        try {
            if (listener != null) {
                listener!!.onPermissionRequestCanceled(webContainerLayout, request)
            }
        } catch (t: Throwable) {
            WebContainer.bridge.exceptionDelegate.report("WebContainer_WV-WebContainerLayout", t)
        }
    }

    /**
     * Layout updates happen before super and the delegate, so the delegate sees a progress bar
     * that is already updated or hidden.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        try {
            webContainerLayout.setProgress(newProgress)
            // At 100, the progress bar and skeleton are hidden, and the host's loading view is
            // dismissed only if the host reports it as shown.
            if (newProgress >= 100) {
                webContainerLayout.setProgressVisible(false)
                webContainerLayout.hideSkeletonView()
                val host = webContainerLayout.getHost()
                if (host != null && host.isLoadingShown(null)) {
                    val host = webContainerLayout.getHost()
                    host?.hideLoading(null)
                }
            }
            // Edge trigger: for updates 10, 60, 80, 100, the timestamp is injected once, at 60. A
            // later 20 clears the flag, so the next value at or above 50 injects again.
            if (newProgress < 50 && midProgress) {
                midProgress = false
            } else if (newProgress >= 50 && !midProgress) {
                midProgress = true
                webContainerLayout.injectWebViewInitTimestamp()
            }
            super.onProgressChanged(view, newProgress)
            // The delegate hears about progress last, after the layout and the WebChromeClient
            // default have handled the value.
            if (listener != null) {
                listener!!.onProgressChanged(webContainerLayout, newProgress)
            }
        } catch (t: Throwable) {
            WebContainer.bridge.exceptionDelegate.report("WebContainer_WV-WebContainerLayout", t)
        }
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        try {
            super.onReceivedIcon(view, icon)
            if (listener != null) {
                listener!!.onReceivedIcon(webContainerLayout, icon)
            }
        } catch (t: Throwable) {
            WebContainer.bridge.exceptionDelegate.report("WebContainer_WV-WebContainerLayout", t)
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        try {
            super.onReceivedTitle(view, title)
            if (listener != null) {
                listener!!.onReceivedTitle(webContainerLayout, title)
            }
        } catch (t: Throwable) {
            WebContainer.bridge.exceptionDelegate.report("WebContainer_WV-WebContainerLayout", t)
        }
    }

    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
        try {
            super.onReceivedTouchIconUrl(view, url, precomposed)
            if (listener != null) {
                listener!!.onReceivedTouchIconUrl(webContainerLayout, url, precomposed)
            }
        } catch (t: Throwable) {
            WebContainer.bridge.exceptionDelegate.report("WebContainer_WV-WebContainerLayout", t)
        }
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        try {
            // The custom view and its callback go to super and then to the delegate, which may
            // take over full-screen display with the layout as context.
            super.onShowCustomView(view, callback)
            if (listener != null) {
                listener!!.onShowCustomView(webContainerLayout, view, callback)
            }
        } catch (t: Throwable) {
            WebContainer.bridge.exceptionDelegate.report("WebContainer_WV-WebContainerLayout", t)
        }
    }

    /**
     * 选择文件的 Chrome 内核方法.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onShowFileChooser(webView: WebView?,
                                   filePathCallback: ValueCallback<Array<Uri>>?,
                                   fileChooserParams: FileChooserParams?): Boolean {
        var result = false
        try {
            // Each file chooser request is traced with the current page url before any handler is
            // picked.
            TraceUtils.track("ZHUANZHUANM", "openFileChooser", "type", "d", "url", this.webContainerLayout.url)
            // The delegate gets the first chance. If it is absent or returns false, the layout's
            // webFileChooseHelper decides whether to show a chooser.
            result = listener != null && listener!!.onShowFileChooser(
                this.webContainerLayout, filePathCallback, fileChooserParams)
            if (!result) {
                result = this.webContainerLayout.webFileChooseHelper
                    .onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        } catch (t: Throwable) {
            WebContainer.bridge.exceptionDelegate.report("WebContainer_WV-WebContainerLayout", t)
            // Returning false tells WebView that this client will not invoke filePathCallback for
            // this request.
            result = false
        }
        return result
    }
}
