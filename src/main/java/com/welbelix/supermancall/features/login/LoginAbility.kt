/*
 * Exposes a web-callable login method that runs the user login in the host activity's coroutine
 * scope. The JavaScript request is answered with code 0 on success, or -1 when there is no host
 * activity or login returns false.
 */
package com.welbelix.supermancall.features.login

import androidx.lifecycle.lifecycleScope
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import com.welbelix.supermancall.core.user.UserManager
import kotlinx.coroutines.launch
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

@AbilityGroupForWeb
class LoginAbility : WebContainerAbility() {
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun login(req: WebViewJsRequest<InvokeParam>) {
        val activity = hostActivity
        // Without a host activity there is no scope to run login in, so the request fails at once.
        if (activity == null) {
            req.respond(-1, "页面状态异常", null)
            return
        }

        activity.lifecycleScope.launch {
            if (UserManager.login(activity)) {
                req.respond(0, "登录成功", null)
            } else {
                req.respond(-1, "登录取消", null)
            }
        }
    }
}
