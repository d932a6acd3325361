/*
 * Opens an http or https link from the page in an external app through a view intent, after a
 * cheap scheme check on the raw string. Any other input is answered with -1 and never launched.
 */
package app.bridge.system

import android.content.Intent
import android.net.Uri
import com.ralsavex.module.kraken.container.AbilityGroupForKraken
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForJs
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import java.util.Locale

/**
 * js bridge method:
 * openUrlInSysBrower
 */
@AbilityGroupForKraken
@AbilityGroupForWeb
class OpenUrlAbility : BaseAbility() {
    data class UrlParams(@field:AbilityRequiredFiled val url: String) : InvokeParam()

    @AbilityMethodForJs(param = UrlParams::class)
    fun openUrlInSysBrower(req: BridgeInvocation<UrlParams>) {
        var validUrl = false
        if (req.data.url != null) {
            if (req.data.url.length > 7) {
                val index = req.data.url.indexOf(':', 0)
                if (index == 4 || index == 5) {
                    val scheme = req.data.url.substring(0, index).lowercase(Locale.getDefault())
                    if (scheme == "http" || scheme == "https") {
                        validUrl = true
                    }
                }
            }
        }
        if (validUrl) {
            val intent = Intent()
            intent.setAction("android.intent.action.VIEW")
            val url = Uri.parse(req.data.url)
            intent.setData(url)
            // When hostActivity is null nothing is launched, yet the page still receives "0".
            val activity = hostActivity
            if (activity != null) {
                activity.startActivity(intent)
            }
            req.completeWithMessage("0", "调用成功")
        } else {
            req.completeWithMessage("-1", "url格式错误")
        }
    }
}
