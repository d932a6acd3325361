/*
 * Offers bridge calls, registered for both Kraken and web containers, that report the status bar
 * height, report whether dark status bar text is supported, and switch dark mode with a background
 * colour. Responses use string codes: "0" for success and "-1" when an exception is caught. Dark
 * mode changes only when the host activity and its window exist, yet the call still reports
 * success when they do not.
 */
package app.bridge.statusbar

import android.graphics.Color
import android.view.Window
import android.view.WindowManager
import app.media.listener.RomUtils
import app.media.listener.StatusBarUtils
import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import com.ralsavex.module.kraken.container.AbilityGroupForKraken
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForJs
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

@AbilityGroupForKraken
@AbilityGroupForWeb
class StatusBarAbility : BaseAbility() {

    @AbilityMethodForJs(param = InvokeParam::class)
    fun getStatusBarHeight(req: BridgeInvocation<InvokeParam>) {
        val map = HashMap<String, String?>()
        // Both keys carry the same value from StatusBarUtils.getStatusBarHeight.
        map["height"] = StatusBarUtils.getStatusBarHeight().toString()
        map["pixelHeight"] = StatusBarUtils.getStatusBarHeight().toString()
        req.completeWithMap("0", null, map)
    }

    @AbilityMethodForJs(param = InvokeParam::class)
    fun isStatusBarSupportDarkMode(req: BridgeInvocation<InvokeParam>) {
        val isSupport: Any = try {
            // Support is "1" when any of these holds: the stock flag alone, the MIUI flag on MIUI
            // 6 or later, or the Flyme flag on Flyme OS.
            if (StatusBarUtils.androidDarkModeOk ||
                (StatusBarUtils.miuiDarkModeOk && RomUtils.isMiuiAtLeast6()) ||
                (StatusBarUtils.flymeDarkModeOk && RomUtils.isFlymeOs())
            ) "1" else "0"
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            req.completeWithCode("-1")
            return
        }
        req.completeWithArgs("0", "success", "supported", isSupport)
    }

    @AbilityMethodForJs(param = StatusBarDarkModeParam::class)
    fun setStatusBarDarkMode(req: BridgeInvocation<StatusBarDarkModeParam>) {
        try {
            // A null or empty color leaves the bar transparent; an unparsable one makes
            // Color.parseColor throw, and the call answers "-1".
            val color = if (req.data.color.isNullOrEmpty()) Color.TRANSPARENT else Color.parseColor(
                req.data.color
            )
            val activity = hostActivity
            val dark = "1" == req.data.dark
            if (StatusBarUtils.canSetDarkMode() && activity != null) {
                val window: Window? = activity.window
                if (StatusBarUtils.canSetDarkMode() && window != null) {
                    val isSuccess = StatusBarUtils.setStatusBarDarkMode(window, dark)
                    // Flags and color change only after the dark mode switch succeeds;
                    // statusBarColor takes effect only with the system bar background flag set and
                    // translucent status cleared.
                    if (isSuccess) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                        window.statusBarColor = color
                    }
                }
            }
            req.completeWithMessage("0", "success")
        } catch (e: Exception) {
            req.completeWithCode("-1")
        }
    }

    data class StatusBarDarkModeParam(val color: String?, val dark: String?) : InvokeParam()

}
