/*
 * Bridge calls that set the native title text and choose whether the container's close button is
 * hidden.
 */
package app.bridge.titlebar

import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebContainerAbility

@AbilityGroupForWeb
class TitleAbility : WebContainerAbility() {

    data class TitleParam(@AbilityRequiredFiled val title: String) : InvokeParam()

    data class NeedHiddenCloseParam(val needHidden: String?) : InvokeParam()

    @AbilityMethodForWeb(param = TitleParam::class)
    fun setNativeTitle(req: LegacyJsRequest<TitleParam>) {
        /**
         * The same title goes to the bars from getTitleBar and getOuterTitleBar, and each is
         * skipped when null.
         */
        req.webContainer.getTitleBar()?.setTitle(req.data.title)
        req.webContainer.getOuterTitleBar()?.setTitle(req.data.title)
        req.complete()
    }

    @AbilityMethodForWeb(param = NeedHiddenCloseParam::class)
    fun setNeedHiddenClose(req: LegacyJsRequest<NeedHiddenCloseParam>) {
        // Only the exact string "1" hides the close button; null, "0" or any other value passes
        // false.
        req.webContainer.setNeedHiddenCloseBtn("1" == req.data.needHidden)
        req.complete()
    }

}
