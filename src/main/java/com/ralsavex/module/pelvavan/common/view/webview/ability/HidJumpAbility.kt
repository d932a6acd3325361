/*
 * Gives web pages in the check flow two navigation operations through the bridge. One closes the
 * host activity, and the other opens a URL in a new BaseCheckWebViewActivity, passing the URL as
 * an intent extra under KeyConstants.KEY_BROWSER_URL. Each method answers through req.callback,
 * with code 0 on success.
 */
package com.ralsavex.module.pelvavan.common.view.webview.ability

import android.app.Activity
import android.content.Intent

import com.ralsavex.module.pelvavan.common.view.webview.BaseCheckWebViewActivity
import com.ralsavex.module.pelvavan.config.KeyConstants
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

/**
 * 业务层桥接
 */
@AbilityGroupForWeb
class HidJumpAbility : WebContainerAbility() {
    companion object {
        val TAG = "HidJumpAbility"
    }

    /**
     * 终端检测：结束当前页面
     */
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_closeWindow(req: WebViewJsRequest<InvokeParam>) {
        // With no host activity nothing is finished, but the callback still reports success.
        hostActivity?.finish()
        req.callback(0, null, null)
    }

    /**
     * 终端检测：打开新的验机页面
     */
    data class OpenNewParam @JvmOverloads constructor(
        @AbilityRequiredFiled val url: String, val close: Int
    ) : InvokeParam()

    /**
     * The url is required, and a close value of 1 finishes the current page after the new one is
     * started.
     */
    @AbilityMethodForWeb(param = OpenNewParam::class)
    fun up_openNewCheckPage(req: WebViewJsRequest<OpenNewParam>) {
        val finishAcitvity = hostActivity
        /**
         * A null host gets code -1 and "Activity==null", and nothing is started.
         */
        if (finishAcitvity is Activity) {
            val mainIntent = Intent(hostActivity, BaseCheckWebViewActivity::class.java)
            mainIntent.putExtra(KeyConstants.KEY_BROWSER_URL, req.vps.url)
            finishAcitvity.startActivity(mainIntent)
            if (req.vps.close == 1)
                finishAcitvity.finish()
            // Unlike up_goHidIndex, the callback here comes after finish has been called.
            req.callback(0, null, null)
        } else req.callback(-1, "Activity==null", null)
    }

}
