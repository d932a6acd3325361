package app.bridge.titlebar

import android.view.View
import android.widget.TextView
import com.ralsavex.module.webview.lib.webcontainer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webview.container.bridge.call
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Page and container abilities: the page sets its title bar and status bar, and closes itself. */
@RunWith(RobolectricTestRunner::class)
class TitleAbilityTest {

    @Test
    fun pageSetsItsTitleBarAndStatusBarAndClosesItself() {
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val page = screen.page
        val bar = page.getTitleBar()!!

        assertEquals("javascript:cb('0','')", page.call("setNativeTitle", """{"callback":"cb","title":"订单详情"}"""))
        assertEquals("订单详情", bar.findViewById<TextView>(R.id.titlebar_title).text.toString())
        assertEquals("javascript:cb('0','{\"code\":\"-100\",\"msg\":\"缺少参数title\"}')", page.call("setNativeTitle", """{"callback":"cb"}"""))
        page.call("setHeaderVisible", """{"callback":"cb","visible":"0"}""")
        assertEquals(View.GONE, bar.visibility)
        page.call("setHeaderVisible", """{"callback":"cb","visible":"1"}""")
        assertEquals(View.VISIBLE, bar.visibility)

        assertEquals("javascript:cb('0','{\"code\":\"0\",\"data\":{\"pixelHeight\":\"24\",\"height\":\"24\"}}')",
            page.call("getStatusBarHeight", """{"callback":"cb"}"""))
        assertEquals("javascript:cb('0','{\"code\":\"0\",\"msg\":\"success\"}')",
            page.call("setStatusBarDarkMode", """{"callback":"cb","dark":"1","color":"#112233"}"""))
        assertEquals(0xff112233.toInt(), screen.get().window.statusBarColor)
        assertEquals("javascript:cb('0','{\"code\":\"-1\"}')", page.call("setStatusBarDarkMode", """{"callback":"cb","dark":"1","color":"dark blue"}"""))
        assertEquals(0xff112233.toInt(), screen.get().window.statusBarColor)

        assertEquals("javascript:cb('0','')", page.call("close", """{"callback":"cb","animated":"0"}"""))
        assertTrue(screen.get().isFinishing)
    }
}
