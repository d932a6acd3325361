package com.ralsavex.module.webview.common.ability.app.netproxy

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn
import webview.container.bridge.call
import webview.container.bridge.openPage

/** The native AJAX proxy: the page's request goes out natively and its response comes back to the page. */
@RunWith(RobolectricTestRunner::class)
class NetProxyAbilityTest {

    @Test
    fun pageRequestIsSentNativelyAndAnswered() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        val js = page.call("onAjaxRequest", """{"callback":"cb","url":"https://h5offline.example/api/offline/getofflineconfig","method":"POST","body":{"type":"shop"}}""")!!

        val response = JSONObject(js.substringAfter("','").removeSuffix("')")).getJSONObject("data").getJSONObject("response")
        assertEquals(200, response.getInt("statusCode"))
        assertEquals("""{"respCode":0,"respData":[{"bizid":"shopapp","ver":"1"}]}""", response.getString("responseText"))
        assertEquals("shop", StandIn.start().http.received().last { it.path == "/api/offline/getofflineconfig" }.param("type"))
    }
}
