/*
 * Reports to a page whether a system permission is usable. A short name is first mapped to an
 * Android permission, and then the privacy gate and the runtime grant are checked together.
 */
package app.webview.permission

import android.Manifest
import app.permission2.PermissionChecker2
import app.privacy.PrivacyGate
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.WebContainerAbility

@AbilityGroupForWeb
class CheckSystemPermissionAbility : WebContainerAbility() {

    data class PermissionParam(@AbilityRequiredFiled val permission: String) : InvokeParam()

    @AbilityMethodForWeb(param = PermissionParam::class)
    fun checkSystemPermission(req: LegacyJsRequest<PermissionParam>) {

        var permission = req.data.permission
        /**
         * Unmatched names pass through unchanged, so a full name such as android.permission.CAMERA
         * is checked directly.
         */
        when (permission) {
            "calendar" -> permission = Manifest.permission.WRITE_CALENDAR
            "microphone" -> permission = Manifest.permission.RECORD_AUDIO
            "location" -> permission = Manifest.permission.ACCESS_COARSE_LOCATION
            "storage" -> permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
            "camera" -> permission = Manifest.permission.CAMERA
            "phone" -> permission = Manifest.permission.READ_PHONE_STATE
        }
        /**
         * When the gate is disabled, "enable" is "0" whatever the grant state is.
         */
        val enable = PrivacyGate.isEnabled()

        /**
         * Always reports code "0"; "enable" is "1" when the privacy gate is enabled and the
         * permission is granted, and "0" otherwise.
         */
        req.completeWithArgs(
            "0", "调用成功",
            "enable",
            if (enable && PermissionChecker2.isGranted(webContainer.context, permission)) "1" else "0"
        )
    }
}
