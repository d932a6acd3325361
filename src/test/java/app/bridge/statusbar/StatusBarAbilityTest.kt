package app.bridge.statusbar

import android.graphics.Color
import android.view.View
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webview.container.bridge.call
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Status bar: a page reads the bar's height, turns its icons dark or light and colours it; a colour it can't read is refused. */
@RunWith(RobolectricTestRunner::class)
class StatusBarAbilityTest {

    @Test
    fun pageReadsTheHeightAndSetsDarkModeAndColour() {
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val window = screen.get().window
        fun answer(method: String, json: String) = JSONObject(screen.page.call(method, json)!!.substringAfter("','").removeSuffix("')"))
        fun lightBar() = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0

        val res = screen.get().resources
        val height = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"))
        assertEquals("$height", answer("getStatusBarHeight", """{"callback":"cb"}""").getJSONObject("data").getString("height"))

        assertEquals("0", answer("setStatusBarDarkMode", """{"callback":"cb","dark":"1","color":"#FF0000"}""").getString("code"))
        assertTrue(lightBar())
        assertEquals(Color.RED, window.statusBarColor)
        assertEquals("0", answer("setStatusBarDarkMode", """{"callback":"cb","dark":"0"}""").getString("code"))
        assertTrue(!lightBar())
        assertEquals(Color.TRANSPARENT, window.statusBarColor)

        assertEquals("-1", answer("setStatusBarDarkMode", """{"callback":"cb","dark":"1","color":"not a colour"}""").getString("code"))
        assertTrue(!lightBar())
    }
}
