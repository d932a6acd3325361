package app.webview.ability

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Page back action: a page that takes the back key hears it instead of closing; once it lets go, back closes it. */
@RunWith(RobolectricTestRunner::class)
class PageBackActionAbilityTest {

    @Test
    fun pageTakesTheBackKeyUntilItLetsGo() {
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val page = screen.page
        val js = shadowOf(page.webView)
        assertEquals("javascript:onBack('0','')", page.call("setPageBackAction", """{"callback":"onBack"}"""))

        screen.get().onBackPressed()
        idleUntil(5_000) { js.lastEvaluatedJavascript.contains("点击返回键回调") }
        assertEquals("javascript:onBack('0','{\"code\":\"0\",\"msg\":\"点击返回键回调\"}')", js.lastEvaluatedJavascript)
        assertFalse(screen.get().isFinishing)

        assertEquals("javascript:cb('0','')", page.call("cancelPageBackAction", """{"callback":"cb"}"""))
        screen.get().onBackPressed()
        assertTrue(screen.get().isFinishing)
    }
}
