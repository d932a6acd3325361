/*
 * Reports the page lifecycle to web pages through stored bridge requests.
 * registerLifecycleEventReady answers once with environment data. The Show and Hide registrations
 * keep their request, so onVisibleChanged can respond to it again on each visibility change. Only
 * the latest Show and Hide requests are held, and requests without a callback are ignored with no
 * response.
 */
package app.webview.ability

import app.media.listener.RomUtils
import app.media.listener.StatusBarUtils
import h.d0.l.y.a.config.ConfigHolder
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import app.util3.AppUtils
import androidx.core.view.isVisible
import webview.container.bridge.VisibilityListener
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

/**
 * 生命周期上报能力
 */
@AbilityGroupForWeb
class LifecycleAbility : WebContainerAbility(), VisibilityListener {
    private var onShowReq: WebViewJsRequest<InvokeParam>? = null
    private var onHideReq: WebViewJsRequest<InvokeParam>? = null

    /**
     * Sent as isFirstShow in the show payload; it is cleared only after a show response is
     * actually sent, so it stays true until a Show request exists.
     */
    private var isFirstShow = true

    private fun invokeOnShow() {
        onShowReq?.run {
            respondWithCode(0, null, mapOf("isFirstShow" to isFirstShow))
            if (isFirstShow) {
                isFirstShow = false
            }
        }
    }

    override fun onVisibleChanged(visible: Boolean) {
        AppUtils.isAvailable()
        if (visible) {
            invokeOnShow()
        } else {
            // Hide responses carry no data.
            onHideReq?.respondWithCode(0, null, null)
        }
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun registerLifecycleEventReady(req: WebViewJsRequest<InvokeParam>) {
        if (req.data.callback == null) {
            return
        }

        val map = mutableMapOf<String, Any>()
        /**
         * 状态栏是否支持透明
         */
        map["isStatusBarSupportTransparent"] = "1"
        // 1 when system dark mode works, or MIUI's on MIUI 6 or later, or Flyme's on Flyme;
        // otherwise 0.
        map["isStatusBarSupportDarkMode"] = if (StatusBarUtils.androidDarkModeOk
                || (StatusBarUtils.miuiDarkModeOk && RomUtils.isMiuiAtLeast6())
                || (StatusBarUtils.flymeDarkModeOk && RomUtils.isFlymeOs())) {
            "1"
        } else {
            "0"
        }

        /**
         * 状态栏高度(像素)，只计算一次
         */
        if (StatusBarUtils.statusBarHeight < 0) {
            val application = WebContainer.application
            val identifier = application.applicationContext.resources
                    .getIdentifier("status_bar_height", "dimen", "android")
            // A missing dimen stores -1, which is still negative, so the lookup is retried on
            // every ready call.
            StatusBarUtils.statusBarHeight = if (identifier > 0) {
                application.applicationContext.resources.getDimensionPixelSize(identifier)
            } else {
                -1
            }
        }
        map["statusBarHeight"] = StatusBarUtils.statusBarHeight

        // 屏幕缩放比例
        map["screenScale"] = req.webContainer.resources.displayMetrics.density

        // WebView初始化开始时间戳
        map["webViewInitTimestamp"] = req.webContainer.initializeStartTime.toString()

        // Empty string when the config, delegate set, cookie delegate or cookie is unavailable.
        map["cookieFromNative"] = ConfigHolder.config?.delegateSet2?.getCookieDelegate()?.getCookie().orEmpty()

        req.respondWithCode(0, null, map)
    }

    /**
     * 页面可见时的调用
     */
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun registerLifecycleEventShow(req: WebViewJsRequest<InvokeParam>) {
        if (req.data.callback == null) {
            return
        }
        onShowReq = req
        // Responding at once when the page is already visible delivers the first show, which would
        // otherwise wait for the next visibility change.
        if (webContainer.isVisible) {
            invokeOnShow()
        }
    }

    /**
     * 页面不可见时的调用
     */
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun registerLifecycleEventHide(req: WebViewJsRequest<InvokeParam>) {
        if (req.data.callback == null) {
            return
        }
        onHideReq = req
    }
}
