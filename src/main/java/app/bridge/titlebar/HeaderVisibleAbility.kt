/*
 * Lets a web page show or hide the container's title bar through one bridge call.
 */
package app.bridge.titlebar

import android.view.View
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebContainerAbility

@AbilityGroupForWeb
class HeaderVisibleAbility : WebContainerAbility() {

    data class ButtonParam(@AbilityRequiredFiled val visible: String) : InvokeParam()

    @AbilityMethodForWeb(param = ButtonParam::class)
    fun setHeaderVisible(req: LegacyJsRequest<ButtonParam>) {
        val visible = req.data.visible
        /**
         * Only "0" hides the bar, using GONE so it gives up its layout space; "1" and any other
         * value show it. When there is no title bar nothing changes, and the call still completes.
         */
        if ("1" == visible) {
            req.webContainer.getTitleBar()?.visibility = View.VISIBLE
        } else if ("0" == visible) {
            req.webContainer.getTitleBar()?.visibility = View.GONE
        } else {
            req.webContainer.getTitleBar()?.visibility = View.VISIBLE
        }
        req.complete()
    }

}
