/*
 * Exposes one bridge method, in both the Kraken and the web ability groups, that closes the
 * hosting web page through the container host. It can also drop the exit transition, then
 * completes the request.
 */
package app.web.ability.page

import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import com.ralsavex.module.kraken.container.AbilityGroupForKraken
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForJs
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

@AbilityGroupForKraken
@AbilityGroupForWeb
class CloseAbility: BaseAbility() {

    data class CloseParam(val animated: String?) : InvokeParam()

    /**
     * 关闭页面，animated 为 "0" 时不使用过渡动画
     */
    @AbilityMethodForJs(
        param = CloseParam::class
    )
    fun close(req: BridgeInvocation<CloseParam>) {
        val animated = req.data.animated
        jsContainerHost?.closeWebPage()
        /**
         * Only the exact string "0" turns the transition off; null, empty or any other value keeps
         * the default animation.
         */
        if (animated == "0") {
            hostActivity?.overridePendingTransition(0, 0)
        }

        /**
         * The request completes even when there is no container host or activity, so the caller is
         * never left waiting.
         */
        req.complete()
    }
}
