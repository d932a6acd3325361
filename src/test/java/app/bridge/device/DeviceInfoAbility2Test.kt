package app.bridge.device

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkInfo.DetailedState
import android.net.NetworkInfo.State
import android.os.Build
import android.telephony.TelephonyManager
import com.ralsavex.module.privacy.policy.AuthState
import com.ralsavex.module.privacy.policy.ZZPrivacyPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import webview.container.bridge.call
import webview.container.bridge.openPage
import webview.container.bridge.startAllowed

/** Device and system abilities: what the page asks of the device is answered from it. */
@RunWith(RobolectricTestRunner::class)
class DeviceInfoAbility2Test {

    @Test
    fun pageLearnsWhichAppsAreInstalledAndTheNetworkType() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED))

        assertEquals("javascript:cb('0','{\"code\":\"0\",\"msg\":\"已安装指定应用\"}')",
            page.call("checkPackageInstalled", """{"callback":"cb","packageName":"com.welbelix.supermancall"}"""))
        assertEquals("javascript:cb('0','{\"code\":\"-1\",\"msg\":\"没有安装指定应用\"}')",
            page.call("checkPackageInstalled", """{"callback":"cb","packageName":"com.example.absent"}"""))
        assertEquals("javascript:cb('0','{\"code\":\"0\",\"msg\":\"获取成功\",\"data\":{\"netWorkType\":\"WIFI\"}}')",
            page.call("getNetworkTypeAndOperator", """{"callback":"cb"}"""))
    }

    @Test
    fun beforeTheUserConsentsThePageGetsNoSubscriberId() {
        ZZPrivacyPolicy.authState = AuthState.UNDETERMINED
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSubscriberId("460001234567890")
        val answer = openPage("https://m.service.example/page/qtapp/orderDetail").call("getPhoneInfo", """{"callback":"cb"}""")!!
        assertTrue(answer, answer.contains("\"imsi\":\"\""))
    }

    @Test
    fun onceTheStartIsAllowedThePageLearnsThePhonesBrand() {
        startAllowed()
        val answer = openPage("https://m.service.example/page/qtapp/orderDetail").call("getDeviceInfo", """{"callback":"cb"}""")!!
        assertTrue(answer, answer.contains("\"handsetBrand\":\"${Build.BRAND}\""))
    }
}
