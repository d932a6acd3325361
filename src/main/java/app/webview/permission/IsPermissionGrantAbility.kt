/*
 * Answers a page's question of whether a permission is granted for a given scene. The privacy gate
 * and the host activity are checked first, and each failure returns code -1 with no result. Short
 * permission names are mapped to Android permissions before the scene check.
 */
package app.webview.permission

import android.Manifest
import app.permission2.PermissionChecker2
import app.privacy.PrivacyGate
import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForJs
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import webview.container.bridge.WebInvokeParam

@AbilityGroupForWeb
class IsPermissionGrantAbility : BaseAbility() {

    class GrantCheckParam(
        @AbilityRequiredFiled val sceneId: String,
        @AbilityRequiredFiled val permission: String
    ) : WebInvokeParam()

    /**
     * "storage" and "photos" both map to the same permission; a name with no match, including
     * "phone", returns null.
     */
    private fun parsePermissionName(permission: String): String? {
        return when (permission) {
            "storage" -> Manifest.permission.WRITE_EXTERNAL_STORAGE
            "camera" -> Manifest.permission.CAMERA
            "photos" -> Manifest.permission.WRITE_EXTERNAL_STORAGE
            "calendar" -> Manifest.permission.WRITE_CALENDAR
            "microphone" -> Manifest.permission.RECORD_AUDIO
            "location" -> Manifest.permission.ACCESS_COARSE_LOCATION
            else -> null
        }
    }

    @AbilityMethodForJs(param = GrantCheckParam::class)
    fun isPermissionGrant(req: BridgeInvocation<GrantCheckParam>) {
        // Checked before anything else, so a disabled gate reports -1 even when the activity
        // exists.
        if (!PrivacyGate.isEnabled()) {
            req.respondWithCode(-1, "privacy module uninitialized", null)
            return
        }
        val context = hostActivity
        if (context == null) {
            req.respondWithCode(-1,"context is null", null)
            return
        }

        // Falls back to the raw string, so "camera" becomes CAMERA while an already full
        // permission name is used as given.
        val mappedPermission = parsePermissionName(req.data.permission) ?: req.data.permission
        // "grant" is "1" only when the scene check passes, otherwise "0".
        req.respondWithParams(
            0,
            "get grant result",
            "grant",
            if (
                PermissionChecker2.isGrantedForScene(context, req.data.sceneId, mappedPermission)
            ) "1" else "0"
        )
    }
}
