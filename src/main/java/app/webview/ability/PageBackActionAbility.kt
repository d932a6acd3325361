/*
 * Lets a web page take over the back key. setPageBackAction stores its request, and while one is
 * stored each back press is answered on that request and reported as intercepted.
 * cancelPageBackAction clears it so back presses pass through again.
 */
package app.webview.ability

import webview.container.bridge.BackInterceptor
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebContainerAbility
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

@AbilityGroupForWeb
internal class PageBackActionAbility : WebContainerAbility(), BackInterceptor {
    var request: LegacyJsRequest<InvokeParam>? = null

    override fun onBackMayBeIntercept(): Boolean {
        val callback = request
        if (callback != null) {
            // Code "0" with a fixed message tells the page that the back key was pressed, and the
            // same stored request is answered on every press.
            callback.completeWithMessage("0", "点击返回键回调")
            return true
        }
        return false
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun cancelPageBackAction(req: LegacyJsRequest<InvokeParam>) {
        request = null
        req.complete2()
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun setPageBackAction(req: LegacyJsRequest<InvokeParam>) {
        request = req
        req.complete2()
    }
}
