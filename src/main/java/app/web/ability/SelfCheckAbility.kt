/*
 * Lets a web page open the native SelfCheckActivity without any parameters. The call is first
 * traced through the Lego client with the serialized request and a description, and a tracing
 * failure is caught and printed. After that the activity is started from the host and code 0 is
 * returned.
 */
package app.web.ability

import android.content.Context
import android.content.Intent
import com.welbelix.supermancall.features.selfcheck.SelfCheckActivity
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import app.lego.client.LegoInitializer
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

@AbilityGroupForWeb
class SelfCheckAbility : WebContainerAbility() {
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_jumpSelfCheckActivity(req: WebViewJsRequest<InvokeParam>) {
        val json = req.param.toString()
        val dataMap = HashMap<String, String>()
        try {
            dataMap["data"] = json
            dataMap["description"] = "H5能力: 跳转到接单诊断页面"
            LegoInitializer.instance.client?.trace("LegacyLegoTrace", "up_jumpSelfCheckActivity", null, dataMap)
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        // The host is cast to Context so that it serves as both the launcher and the Intent's
        // source.
        val ctx = hostActivity as Context
        ctx.startActivity(Intent(ctx, SelfCheckActivity::class.java))
        req.respondWithCode(0, "success", null)
    }
}
