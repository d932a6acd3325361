package com.ralsavex.module.webview.container.buz.bridge.protocol

import android.content.ClipboardManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage

/** Dispatch: a page's call reaches the registered ability, and its answer the page's callback. */
@RunWith(RobolectricTestRunner::class)
class AbsJsBridgeTest {

    private val clipboard get() =
        RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    @Test
    fun pageCallReachesTheAbilityAndItsResultTheCallback() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        val js = page.call("copyTextToClipBoard", """{"callback":"onCopied","clipText":"order 5001"}""")

        assertEquals("javascript:onCopied('0','{\"code\":\"0\",\"msg\":\"复制成功\"}')", js)
        assertEquals("order 5001", clipboard.primaryClip!!.getItemAt(0).text)
        // a version other than v1 and v2 is answered as v1
        assertEquals(js, page.call("copyTextToClipBoard", """{"callback":"onCopied","clipText":"order 5001"}""", "v3"))
    }

    @Test
    fun missingRequiredFieldAnswersTheErrorCodeInEitherProtocol() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")

        assertEquals("javascript:cb('0','{\"code\":\"-100\",\"msg\":\"缺少参数clipText\"}')",
            page.call("copyTextToClipBoard", """{"callback":"cb"}"""))
        assertEquals("javascript:cb('3','{\"code\":-1001,\"msg\":\"缺少参数clipText\"}')",
            page.call("copyTextToClipBoard", """{"callback":"cb"}""", "v2"))
        assertFalse(clipboard.hasPrimaryClip())
    }

    @Test
    fun unknownMethodIsAnsweredNotFound() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")

        assertEquals("javascript:cb('-2','')", page.call("noSuchMethod", """{"callback":"cb"}"""))
        assertEquals("javascript:cb('2','')", page.call("noSuchMethod", """{"callback":"cb"}""", "v2"))
    }

    @Test
    fun pageOutsideTheWhitelistReachesNoAbility() {
        // answered once the whitelist is in
        assertEquals("javascript:cb('-2','')", openPage("https://m.service.example/page/qtapp/orderDetail").call("noSuchMethod", """{"callback":"cb"}"""))
        // a page that may load (its domain is listed) but not call abilities (its host is not)
        val page = openPage("https://m.shop.example/page/index.html")
        idleUntil { page.url.isNotEmpty() }
        assertTrue(page.url.startsWith("https://m.shop.example/page/index.html"))

        assertNull(page.call("copyTextToClipBoard", """{"callback":"cb","clipText":"x"}""", millis = 2_000))
        assertFalse(clipboard.hasPrimaryClip())
    }
}
