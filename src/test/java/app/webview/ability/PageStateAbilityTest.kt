package app.webview.ability

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Page result: a page that opened another hears the result that page set when it closes. */
@RunWith(RobolectricTestRunner::class)
class PageStateAbilityTest {

    @Test
    fun openerHearsTheResultOfTheClosedPage() {
        val list = openScreen("https://m.service.example/page/qtapp/productListNew")
        val js = shadowOf(list.page.webView)
        assertEquals("javascript:onState('0','')", list.page.call("setPageCallback", """{"callback":"onState"}"""))
        // the next page opens over it, as the system would order it
        list.pause().stop()
        val detail = openScreen("https://m.service.example/page/qtapp/productDetail")
        assertEquals("javascript:cb('0','')", detail.page.call("setPageResult", """{"callback":"cb","result":"paid"}"""))

        detail.get().finish()
        detail.pause()
        list.restart().resume()
        detail.stop().destroy()
        idleUntil(5_000) { js.lastEvaluatedJavascript.contains("onPageResult") }
        val answer = JSONObject(js.lastEvaluatedJavascript.removePrefix("javascript:onState('0','").removeSuffix("')"))
        assertEquals("onPageResult", answer.getString("msg"))
        assertEquals("4", answer.getJSONObject("data").getString("pageState"))
        assertEquals("paid", answer.getJSONObject("data").getString("result"))
    }
}
