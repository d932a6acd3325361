/*
 * Restricts a feature to devices whose app version, SDK level, brand and model match the
 * configured values. An empty field imposes no restriction, and isValid rejects constraints with
 * every field empty.
 */
package com.ralsavex.module.webview.prerender

import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import app.webview.misc.listeners.ValueHolder

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class DeviceConstraints(
    val appVer: String? = null,
    val osVer: String? = null,
    val brand: String? = null,
    val model: String? = null,
) {

    fun isValid() = !(appVer.isNullOrEmpty() && osVer.isNullOrEmpty() && brand.isNullOrEmpty() && model.isNullOrEmpty())

    fun isMatch(context: Context): Boolean {
        if (!appVer.isNullOrEmpty()) {
            // The app version name is read once into the shared ValueHolder. If the lookup throws,
            // the error is dropped and the value stays unset, so a set appVer then fails.
            if (ValueHolder.value.isNullOrBlank()) {
                runCatching {
                    val packageInfo = context.packageManager?.getPackageInfo(context.packageName, 0)
                    ValueHolder.value = packageInfo?.versionName
                }
            }
            if (ValueHolder.value != appVer) {
                return false
            }
        }
        // osVer is compared with the SDK number as text, so on API level 30 "30" matches while
        // "11" does not.
        if (!osVer.isNullOrEmpty() && osVer != Build.VERSION.SDK_INT.toString()) {
            return false
        }
        // Brand and model are compared ignoring case.
        if (!brand.isNullOrEmpty() && !brand.equals(Build.BRAND, true)) {
            return false
        }
        return model.isNullOrEmpty() || model.equals(Build.MODEL, true)
    }
}
