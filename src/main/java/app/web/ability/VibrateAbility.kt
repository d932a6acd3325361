/*
 * Gives web pages a fixed-length vibration on the device. Each call writes a log entry through the
 * Lego client, asks the host for the vibrator service, vibrates once and replies with code 0.
 */
package app.web.ability

import android.content.Context.VIBRATOR_SERVICE
import android.os.Vibrator
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import app.lego.client.LegoInitializer
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

@AbilityGroupForWeb
class VibrateAbility : WebContainerAbility() {

    companion object

    /**
     * 振动的能力
     */
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_vibrate(req: WebViewJsRequest<InvokeParam>) {
        val json = req.param.toString()
        val dataMap = HashMap<String, String>()
        try {
            dataMap["data"] = json
            dataMap["description"] = "H5能力: 振动的能力"
            LegoInitializer.instance.client?.writeLog("LegacyLegoTrace", "up_vibrate", null, dataMap)
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        // If there is no host activity or the service lookup returns null, the cast yields null
        // and the vibration is skipped, but the success reply is still sent.
        val vibrator = hostActivity?.getSystemService(VIBRATOR_SERVICE) as Vibrator?
        vibrator?.run {
            // The argument is in milliseconds, so each call vibrates for half a second.
            vibrate(500)
        }
        req.respondWithCode(0, "success", null)
    }
}
