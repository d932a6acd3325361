package app.webview.ability

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webview.container.bridge.call
import webview.container.bridge.openPage

/** Page and container abilities: a page marks itself, and a later page closes the marked pages. */
@RunWith(RobolectricTestRunner::class)
class CloseMarkAbilityTest {

    @Test
    fun laterPageClosesThePagesMarkedBefore() {
        val list = openPage("https://m.service.example/page/qtapp/productListNew")
        val detail = openPage("https://m.service.example/page/qtapp/productDetail")
        assertEquals("javascript:cb('0','{\"code\":\"0\"}')", list.call("setCloseMark", """{"callback":"cb","mark":"order"}"""))
        detail.call("addCloseMark", """{"callback":"cb","mark":"order"}""")
        val done = openPage("https://m.service.example/page/qtapp/orderDetail")

        assertEquals("javascript:cb('0','{\"code\":\"0\"}')", done.call("closeByMark", """{"callback":"cb","mark":"order"}"""))
        assertTrue(list.host!!.getHostActivity()!!.isFinishing)
        assertTrue(detail.host!!.getHostActivity()!!.isFinishing)
        assertFalse(done.host!!.getHostActivity()!!.isFinishing)
    }
}
