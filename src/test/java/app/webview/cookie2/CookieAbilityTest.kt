package app.webview.cookie2

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webview.container.bridge.call
import webview.container.bridge.openPage

/** getCookie: the page reads the app's cookie, its client params as key=value pairs. */
@RunWith(RobolectricTestRunner::class)
class CookieAbilityTest {

    @Test
    fun cookieCarriesTheClientParams() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        val answer = JSONObject(page.call("getCookie", """{"callback":"cb"}""")!!.substringAfter("','").removeSuffix("')"))
        assertEquals("0", answer.getString("code"))
        val cookie = answer.getJSONObject("data").getString("cookie")
        assertTrue(cookie, cookie.contains("t=999;") && cookie.contains("app-os=android;") && cookie.contains("app_name=zzupdoor;"))
    }
}
