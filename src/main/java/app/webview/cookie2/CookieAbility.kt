/*
 * Gives a web page the cookie from the configured cookie delegate.
 */
package app.webview.cookie2

import h.d0.l.y.a.config.ConfigHolder
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebContainerAbility
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

@AbilityGroupForWeb
internal class CookieAbility : WebContainerAbility() {

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun getCookie(req: LegacyJsRequest<InvokeParam>) {
        // If the config, the delegate set or the delegate is null, the chain yields null, and the
        // page still gets code "0" with a null cookie.
        req.completeWithArgs("0", "获取成功", "cookie", ConfigHolder.config?.delegateSet2?.getCookieDelegate()?.getCookie())
    }
}
