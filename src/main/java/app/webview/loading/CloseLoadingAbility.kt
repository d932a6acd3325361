/*
 * Lets a page hide the container's loading indicator, but only for the one supported style.
 */
package app.webview.loading

import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebContainerAbility

@AbilityGroupForWeb
class CloseLoadingAbility : WebContainerAbility() {


    class LoadingStyleParam(
        @AbilityRequiredFiled val style: String
    ) : InvokeParam()

    @AbilityMethodForWeb(param = LoadingStyleParam::class)
    fun closeUrlCtrLoadingWithStyle(req: LegacyJsRequest<LoadingStyleParam>) {

        val style = req.data.style
        /**
         * Only style "1" is handled; any other value, such as "2", gets code "-1".
         */
        if ("1" == style) {
            val host = host
            // Hiding happens only if that style is currently shown, yet the request succeeds
            // either way.
            if (host != null && host.isLoadingShown(style)) {
                host.hideLoading(style)
            }
            req.complete2()
        } else {

            req.completeWithMessage("-1", "不支持的style")
        }
    }
}
