package app.webview.cookie2

import com.welbelix.supermancall.core.user.UserManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webview.container.bridge.call
import webview.container.bridge.openPage

/** getCookie: the page reads the app's cookie, its client params and the signed-in user's token. */
@RunWith(RobolectricTestRunner::class)
class CookieAbilityTest {

    private fun cookie(js: String?) = JSONObject(js!!.substringAfter("','").removeSuffix("')")).also {
        assertEquals("0", it.getString("code"))
    }.getJSONObject("data").getString("cookie")

    @Test
    fun cookieCarriesTheClientParamsAndTheUsersToken() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        UserManager.logout()
        val signedOut = cookie(page.call("getCookie", """{"callback":"cb"}"""))
        assertTrue(signedOut, signedOut.contains("t=999;") && signedOut.contains("app-os=android;"))
        assertTrue(signedOut, !signedOut.contains("token=token-1"))

        UserManager.loginStateFlow.value =
            UserManager.LoginState(UserManager.UserInfo("token-1", "ppu-20002", 20002, 4, 11, "李师傅"))
        try {
            val signedIn = cookie(page.call("getCookie", """{"callback":"cb"}"""))
            assertTrue(signedIn, signedIn.contains("token=token-1;"))
        } finally {
            UserManager.logout()
        }
    }
}
