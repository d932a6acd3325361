/*
 * Collects app version, location, device and login details into a ParamsMap, and can flatten them
 * into a key=value; string. buildQueryString calls buildParams on each use, so every call reads
 * the current location and login state. If anything throws while the map is being filled, the
 * exception is printed and the entries added so far are returned.
 */
package app.image.util

import android.os.Build
import android.text.TextUtils
import app.util3.AppUtils
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.core.hardware.location.LocationManager
import com.welbelix.supermancall.core.user.UserManager
import com.welbelix.supermancall.utils.ParamsMap

object ReportParams {
    /**
     * 构建参数字符串
     * @return 参数字符串
     */
    @JvmStatic
    fun buildQueryString(): String {
        val builder = StringBuffer()
        val params = buildParams()
        // Appends each key in the map's iteration order. For example, {t=999, v=1.0} gives
        // "t=999;v=1.0;", with a semicolon after every pair, including the last.
        for (key in params.keys) {
            builder.append(key)
            builder.append("=")
            builder.append(params[key])
            builder.append(";")
        }
        return builder.toString()
    }

    /**
     * 初始化参数
     */
    @JvmStatic
    fun buildParams(): Map<String, String> {
        val params = ParamsMap()
        try {
            val locationValue = LocationManager.locationFlow.value
            val locationInfo: String
            val location: String
            // locationInfo receives the latitude and location the longitude. With no location,
            // both are empty strings.
            if (locationValue != null) {
                locationInfo = locationValue.lat.toString()
                location = locationValue.lng.toString()
            } else {
                location = ""
                locationInfo = ""
            }
            // The token is null when no user info is present. The same value is sent under both
            // token and zljRetrieveToken.
            val currentUser = UserManager.instance.loginState.value.userInfo
            val token = currentUser?.token
            val versionName = AppUtils.getVersionName(App.getInstance())
            params.putOptWithEmpty("t", "999")
            params.putOptWithEmpty("v", versionName)
            params.putOptWithEmpty("app_version", versionName)
            params.putOptWithEmpty("lat", locationInfo)
            params.putOptWithEmpty("lon", location)
            params.putOptWithEmpty("zz_t", "999")
            // Trims the model and removes all whitespace, so "Pixel 7 Pro" becomes "Pixel7Pro". A
            // null model gives an empty string.
            params.putOptWithEmpty(
                "model",
                if (Build.MODEL != null) Build.MODEL.trim { it <= ' ' }.replace(
                    "\\s*".toRegex(),
                    ""
                ) else ""
            )
            params.putOptWithEmpty(
                "brand",
                if (TextUtils.isEmpty(Build.BRAND)) "UNKNOWN" else Build.BRAND
            )
            params.putOptWithEmpty(
                "osv",
                if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) Build.VERSION.RELEASE else "UNKNOWN"
            )
            params.putOptWithEmpty("app-os", "android")
            params.putOptWithEmpty("app_name", "zzupdoor")
            params.putOptWithEmpty(
                "device_ram_capacity",
                AppUtils.getTotalMemoryGb(App.getInstance())
            )
            params.putOptWithEmpty("device_rom_capacity", AppUtils.getRomTotalSizeGb())
            params.putOptWithEmpty("token", token)
            params.putOptWithEmpty("zljRetrieveToken", token)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return params
    }
}
