/*
 * Answers web-page queries about the app and the signed-in user, and lets the page sign the user
 * out. getContext collects app name, version, brand, OS release, device model, network type and
 * channel into a ContextInfoBean, then serializes it to JSON for up_getContextInfo. up_getToken
 * reads the current login state and either fails with -1 or returns the token and admin fields.
 * up_clearToken calls UserManager.logout. Each entry point first writes a trace record, and any
 * failure while tracing is caught and printed.
 */
package app.web.ability

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.util3.AppUtils
import app.lego.client.LegoInitializer
import app.privacy.info.InformationReporter
import app.util3.AppUtils as Util3AppUtils
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.core.user.UserManager
import com.welbelix.supermancall.features.webview.bean.ContextInfoBean
import com.ralsavex.module.pelvavan.common.network.AppChannelTools
import com.ralsavex.module.privacy.policy.ZZPrivacyPolicy
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

@AbilityGroupForWeb
class ComInfoAbility : WebContainerAbility() {

    /**
     * Builds the bean field by field and returns its JSON form. The network probe catches its own
     * exceptions, so a failure there only leaves the network as "none".
     */
    private fun getContext(): String {
        val contextInfoBean = ContextInfoBean()

        // 设置应用名称
        contextInfoBean.appName = "exampleapp"

        // 设置系统类型
        contextInfoBean.systemType = "android"

        // 设置应用版本
        contextInfoBean.appVersion = Util3AppUtils.getVersionName(App.getAppContext())

        // 设置品牌
        val brandName = if (TextUtils.isEmpty(Build.BRAND)) "UNKNOWN" else Build.BRAND
        // An empty brand becomes "UNKNOWN"; the OS release below is handled the same way.
        contextInfoBean.brandName = brandName

        // 设置系统版本
        val systemVersion = if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) Build.VERSION.RELEASE else "UNKNOWN"
        contextInfoBean.systemVersion = systemVersion

        // The device model is only read (and reported) once the privacy policy is agreed
        if (!ZZPrivacyPolicy.isAgreed()) {
            contextInfoBean.deviceName = ""
        } else {
            val deviceName = Build.MODEL
            InformationReporter.maskAndReport("G05_00", deviceName)
            // The \s* regex removes all whitespace, so a model "Pixel 7 Pro" becomes "Pixel7Pro".
            contextInfoBean.deviceName = deviceName.trim().replace("\\s*".toRegex(), "")
        }

        // The code stays 0 ("none") if there is no manager, no active available network, or an
        // exception stops the probe early.
        var netWorkStateCode = 0
        val context = App.getAppContext()
        try {
            val manager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (manager != null) {
                val networkInfo = manager.activeNetworkInfo
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // Wi-Fi that is still connecting also counts as WiFi, and Wi-Fi takes priority
                    // over any cellular type.
                    val wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    val state = wifiInfo?.getState()
                    if (state == NetworkInfo.State.CONNECTING || state == NetworkInfo.State.CONNECTED) {
                        netWorkStateCode = 1
                    } else {
                        val phoneService = context
                            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        // Cellular types are grouped as 2 (2G), 3 (3G) and 4 (LTE), and any
                        // unlisted type maps to 5. For example, HSPAP gives 3 and then "3G", while
                        // a type not listed here, such as NR, gives 5 and then "unknown".
                        when (phoneService.networkType) {
                            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> netWorkStateCode =
                                2

                            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA -> netWorkStateCode =
                                3

                            TelephonyManager.NETWORK_TYPE_LTE -> netWorkStateCode =
                                4

                            else -> netWorkStateCode = 5
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // On any exception, the code keeps whatever value was set before the throw.
            e.printStackTrace()
        }

        // Turns the numeric code into a label; both 5 and any unexpected value give "unknown".
        val network: String = when (netWorkStateCode) {
            5 -> "unknown"
            4 -> "4G"
            3 -> "3G"
            2 -> "2G"
            1 -> "WiFi"
            0 -> "none"
            else -> "unknown"
        }
        contextInfoBean.setxAppNetwork(network)

        //channelId
        contextInfoBean.setxChannelId(AppChannelTools.getAppChannelId())

        //channelName
        contextInfoBean.setxChannelName(AppChannelTools.getAppChannelName())

        val json = AppUtils.toJsonSafe(contextInfoBean)
        return json
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_getContextInfo(req: WebViewJsRequest<InvokeParam>) {
        // Trace this H5 ability call
        val traceData = req.param.toString()
        val traceParams = HashMap<String, String>()
        try {
            traceParams["data"] = traceData
            traceParams["description"] = "H5能力: 获取APP基本信息"
            LegoInitializer.legoClient?.writeLog("LegacyLegoTrace", "up_getContextInfo", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // The whole context goes back as one JSON string under "data", not as separate keys.
        val map = HashMap<String, String?>()
        map.put("data", getContext())
        req.callback(0, "success", map)
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_getToken(req: WebViewJsRequest<InvokeParam>) {
        // Trace this H5 ability call
        val traceData = req.param.toString()
        val traceParams = HashMap<String, String>()
        try {
            traceParams["data"] = traceData
            traceParams["description"] = "H5能力: 获取Token信息"
            LegoInitializer.legoClient?.writeLog("LegacyLegoTrace", "up_getToken", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // If the current login state has no userInfo, the page gets -1 and the method returns
        // before building any map.
        val userInfo = UserManager.loginState.value.userInfo ?: run {
            req.callback(-1, "未登录", null)
            return
        }

        val map = HashMap<String, String?>()
        map.put("token", userInfo.token)
        // "t" and "zz_t" are fixed values, not taken from the user.
        map.put("t", "999")
        map.put("zz_t", "999")
        // adminId is turned into a string because the map holds only strings.
        map.put("adminId", userInfo.adminId.toString())
        map.put("adminName", userInfo.adminName)
        req.callback(0, "success", map)
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_clearToken(req: WebViewJsRequest<InvokeParam>) {
        // Trace this H5 ability call
        val traceData = req.param.toString()
        val traceParams = HashMap<String, String>()
        try {
            traceParams["data"] = traceData
            traceParams["description"] = "H5能力: 清除Token信息"
            LegoInitializer.legoClient?.writeLog("LegacyLegoTrace", "up_clearToken", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // The logout result is not checked, and success is always reported afterwards.
        UserManager.logout()

        req.callback(0, "success", null)
    }

    companion object {
        private const val TAG = "ComInfoAbility"
    }
}
