/*
 * Hands a URL from the page to the system as a browsable view intent so another app can open it,
 * and reports whether the launch went through.
 */
package app.bridge.system

import android.content.Intent
import android.net.Uri
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

/**
 * js bridge method:
 * callApp
 */
@AbilityGroupForWeb
class CallAppAbility : WebContainerAbility() {
    data class App(@field:AbilityRequiredFiled val url: String) : InvokeParam()

    @AbilityMethodForWeb(param = App::class)
    fun callApp(req: WebViewJsRequest<App>) {
        try {
            val uri = Uri.parse(req.param.url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // NEW_TASK lets startActivity succeed even when the container's context is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            req.jsContainer.getContext().startActivity(intent)
            req.completeWithMessage("0", "跳转成功")
        } catch (e: Exception) {
            e.printStackTrace()
            val reason = "Exception: $e"
            req.completeWithArgs("-1", "未安装", "installed", "0")
        }
    }
}
