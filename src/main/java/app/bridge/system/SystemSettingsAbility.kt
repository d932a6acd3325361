/*
 * Bridges three page calls to system screens: the dialer prefilled with a number, this app's
 * notification settings, and this app's details page where permissions are managed. Each builds an
 * intent and starts it from the container's context. Both settings screens take the package name
 * from WebContainer.application, so they show the host app rather than anything the page names.
 */
package app.bridge.system

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import com.ralsavex.module.kraken.container.AbilityGroupForKraken
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForJs
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

/**
 * js bridge method:
 * callPhoneNumber
 * openSystemPermissionSetting
 * openSysPushSetting
 */
@AbilityGroupForKraken
@AbilityGroupForWeb
class SystemSettingsAbility : BaseAbility() {
    data class PhoneParams(@field:AbilityRequiredFiled val phoneNum: String) : InvokeParam()

    @AbilityMethodForJs(param = PhoneParams::class)
    fun callPhoneNumber(req: BridgeInvocation<PhoneParams>) {
        /**
         * Only ActivityNotFoundException is caught, so other exceptions propagate; after that
         * catch the page gets success whether or not a dialer opened.
         */
        try {
            // 取得拨号界面的Intent
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + req.data.phoneNum))
            req.jsContainer.getContext().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        req.completeSuccess()
    }

    @AbilityMethodForJs(param = InvokeParam::class)
    fun openSysPushSetting(req: BridgeInvocation<InvokeParam>) {
        val intent: Intent
        // 8.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(
                Settings.EXTRA_APP_PACKAGE,
                WebContainer.application.packageName,
            )
        } else {
            intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.setData(Uri.parse("package:" + WebContainer.application.packageName))
        }
        req.jsContainer.getContext().startActivity(intent)
        req.completeSuccess()
    }

    @AbilityMethodForJs(param = InvokeParam::class)
    fun openSystemPermissionSetting(req: BridgeInvocation<InvokeParam>) {
        val intent = Intent()
        // NEW_TASK is set here but not in openSysPushSetting, so this call also works when the
        // container's context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.setData(Uri.fromParts("package", WebContainer.application.packageName, null))
        req.jsContainer.getContext().startActivity(intent)
        // enable is reported as "1" without checking any permission state.
        req.completeWithArgs("0", "调用成功", "enable", "1")
    }
}
