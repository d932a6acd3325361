/*
 * Vibrates the device for a duration sent by the page. The public systemShake parses the time
 * string to a Long, and on success passes it with the container context to the private overload
 * that drives the Vibrator.
 */
package app.bridge.vibrate

import android.content.Context
import android.os.Vibrator
import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import com.ralsavex.module.kraken.container.AbilityGroupForKraken
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForJs
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

@AbilityGroupForWeb
@AbilityGroupForKraken
class VibrationAbility : BaseAbility() {
    data class SystemShakeParam(
        @AbilityRequiredFiled var time: String
    ) : InvokeParam()

    @AbilityMethodForJs(param = SystemShakeParam::class)
    fun systemShake(req: BridgeInvocation<SystemShakeParam>) {
        var time = 0L

        try {
            // "500" parses to 500, while "abc" or "1.5" throw NumberFormatException, which replies
            // "-1" and returns without vibrating.
            time = req.data.time.toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            req.completeWithMessage("-1", "time不是数字")
            return
        }

        systemShake(req.jsContainer.getContext(), time)
        req.completeWithMessage("0", "调用成功")
    }

    private fun systemShake(context: Context, time: Long) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Waits 0 ms and then vibrates for time milliseconds, played once, so "500" gives a single
        // half-second buzz.
        val pattern = longArrayOf(0L, time) // 停止 开启
        val index = -1 // 不重复
        vibrator.vibrate(pattern, index)
    }
}
