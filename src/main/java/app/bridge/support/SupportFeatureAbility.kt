/*
 * Answers a page query about whether its JS container offers a named bridge method, and is
 * registered with both annotated container groups.
 */
package app.bridge.support

import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import com.ralsavex.module.kraken.container.AbilityGroupForKraken
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForJs
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

/**
 * js bridge method:
 * hasSupportFeature
 */
@AbilityGroupForKraken
@AbilityGroupForWeb
class SupportFeatureAbility : BaseAbility() {
    data class SupportParams(val method: String?) : InvokeParam()

    @AbilityMethodForJs(param = SupportParams::class)
    fun hasSupportFeature(req: BridgeInvocation<SupportParams>) {
        val resultMap: MutableMap<String, String> = HashMap(1)
        val method = req.data.method
        /**
         * The call itself completes with "0"; the answer sits in the map's code entry: "1" when
         * the method exists, "-1" when the name is null or unknown.
         */
        resultMap["code"] = if (method != null && req.jsContainer.hasJsMethod(method)) {
            "1"
        } else {
            "-1"
        }
        req.completeWithMap("0", null, resultMap)
    }
}
