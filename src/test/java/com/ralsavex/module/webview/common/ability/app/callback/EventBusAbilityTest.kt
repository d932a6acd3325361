package com.ralsavex.module.webview.common.ability.app.callback

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Events: a page's event reaches the listening pages, a page in the background once it is shown again. */
@RunWith(RobolectricTestRunner::class)
class EventBusAbilityTest {

    private fun event(name: String) = "javascript:onEvent('0','{\"code\":\"0\",\"data\":{\"name\":\"$name\"}}')"

    @Test
    fun eventReachesListeningPagesAndWaitsForABackgroundOne() {
        val list = openScreen("https://m.service.example/page/qtapp/productListNew")
        val listJs = shadowOf(list.page.webView)
        assertNull(list.page.call("onEvent", """{"callback":"onEvent"}""", millis = 500))
        list.pause()
        val detail = openScreen("https://m.service.example/page/qtapp/productDetail").page

        assertEquals("javascript:cb('0','')", detail.call("emitEvent", """{"callback":"cb","args":{"name":"cartChanged"}}"""))
        assertNull(listJs.lastEvaluatedJavascript)
        list.resume()
        idleUntil { listJs.lastEvaluatedJavascript != null }
        assertEquals(event("cartChanged"), listJs.lastEvaluatedJavascript)

        detail.call("emitEvent", """{"callback":"cb","args":{"name":"orderPaid"}}""")
        assertEquals(event("orderPaid"), listJs.lastEvaluatedJavascript)
        list.page.call("offEvent", """{"callback":"off"}""")
        detail.call("emitEvent", """{"callback":"cb","args":{"name":"orderShipped"}}""")
        assertEquals("javascript:off('0','{\"code\":\"0\",\"msg\":\"注销事件监听成功\"}')", listJs.lastEvaluatedJavascript)
    }
}
