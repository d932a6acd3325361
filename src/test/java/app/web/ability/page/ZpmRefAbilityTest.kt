package app.web.ability.page

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webview.container.bridge.call
import webview.container.bridge.openPage

/** Page id and ref params: a page names itself and sets its params; the page opened from it reads them as its ref. */
@RunWith(RobolectricTestRunner::class)
class ZpmRefAbilityTest {

    @Test
    fun nextPageReadsThePageItCameFromAsItsRef() {
        val list = openPage("https://m.service.example/page/qtapp/productListNew")
        assertEquals("javascript:cb('0','{\"code\":\"0\"}')", list.call("setWebViewPageId", """{"callback":"cb","pageId":"orderList"}"""))
        list.call("setWebViewParams", """{"callback":"cb","sortId":"3","sectionId":"s1","pagequery":"status=2"}""")

        val detail = openPage("https://m.service.example/page/qtapp/orderDetail")
        detail.call("setWebViewPageId", """{"callback":"cb","pageId":"orderDetail"}""")
        val ref = JSONObject(detail.call("getWebViewRefParams", """{"callback":"cb"}""")!!.substringAfter("','").removeSuffix("')"))
        assertEquals("0", ref.getString("code"))
        val data = ref.getJSONObject("data")
        assertEquals("orderList", data.getString("refpagetype"))
        assertEquals("3", data.getString("refsortId"))
        assertEquals("s1", data.getString("refsectionId"))
        assertEquals("status=2", data.getString("refpagequery"))
        assertEquals("", data.getString("refsubpageID"))
    }
}
