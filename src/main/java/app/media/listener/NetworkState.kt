/*
 * Classifies the device's active connection as a NetState and maps that state to a short text
 * label. getNetState reads the active network info from the connectivity service of WebContainer's
 * application. No info, or a network that is neither connected nor connecting, gives NET_NO. Wi-Fi
 * gives NET_WIFI, and a mobile network is bucketed into 2G to 5G by its radio subtype.
 * getNetStateName wraps getNetState, turning an exception into "_" and each state into a fixed
 * label.
 */
package app.media.listener

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.ralsavex.module.webview.common.util.NetState
import com.ralsavex.module.webview.container.WebContainer

object NetworkState {
    @JvmStatic
    fun getNetState(): NetState {
        // Any failure while getting the service or its network info is printed and treated as no
        // network.
        val ni = try {
            val cm = WebContainer.application.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.activeNetworkInfo
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

        if (ni == null || !ni.isConnectedOrConnecting) {
            return NetState.NET_NO
        }
        // Connection types other than mobile and Wi-Fi, and mobile subtypes not listed below, keep
        // NET_UNKNOWN.
        var netState: NetState = NetState.NET_UNKNOWN
        when (ni.type) {
            ConnectivityManager.TYPE_MOBILE -> when (ni.subtype) {
                TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> netState =
                    NetState.NET_2G
                TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_TD_SCDMA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> netState =
                    NetState.NET_3G
                // The literal subtype 19 is grouped with LTE and IWLAN as 4G.
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN, 19 -> netState = NetState.NET_4G
                TelephonyManager.NETWORK_TYPE_NR -> netState = NetState.NET_5G
            }
            ConnectivityManager.TYPE_WIFI -> netState = NetState.NET_WIFI
        }
        return netState
    }

    /**
     * 获取网络状态
     */
    @JvmStatic
    fun getNetStateName(): String {
        // A thrown Exception leaves this null, and the null is reported as "_", not
        // "disconnected".
        var netState: NetState? = null
        try {
            netState = getNetState()
        } catch (e: Exception) {
        }

        // "none" is returned only if a NetState value falls through to the empty else branch.
        var netStateName = "none"
        if (netState == null) {
            netStateName = "_"
        } else when (netState) {
            NetState.NET_NO -> {
                netStateName = "disconnected"
            }
            NetState.NET_UNKNOWN -> {
                netStateName = "unknown"
            }
            NetState.NET_2G -> {
                netStateName = "2G"
            }
            NetState.NET_3G -> {
                netStateName = "3G"
            }
            NetState.NET_4G -> {
                netStateName = "4G"
            }
            NetState.NET_5G -> {
                netStateName = "5G"
            }
            NetState.NET_WIFI -> {
                netStateName = "WIFI"
            }
            else -> {
            }
        }
        return netStateName
    }
}
