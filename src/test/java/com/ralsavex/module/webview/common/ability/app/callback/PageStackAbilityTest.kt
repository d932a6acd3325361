package com.ralsavex.module.webview.common.ability.app.callback

import com.ralsavex.module.webview.container.WebContainer
import h.d0.l.y.a.config.initialize
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import webview.container.bridge.call
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Page stack: a page lists the pages under it and goes back to one of them, closing those between. */
@RunWith(RobolectricTestRunner::class)
class PageStackAbilityTest {

    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun trackPagesOfThisApplication() {
        // The container tracks the page stack from the first start of the process; each test here
        // has an application of its own, so the container's init runs again for this one.
        PageStackAbility.initialized.set(false)
        initialize(WebContainer.config!!)
    }

    @After
    fun closePages() = screens.forEach { it.pause().stop().destroy() }

    private fun open(url: String) = openScreen(url).also { screens.add(it) }

    @Test
    fun pageListsTheStackAndGoesBackToAPageClosingThoseBetween() {
        val list = open("https://m.service.example/page/qtapp/productListNew")
        val detail = open("https://m.service.example/page/qtapp/productDetail")
        val order = open("https://m.service.example/page/qtapp/orderDetail")

        val stack = order.page.call("getStackPages", """{"callback":"cb","depth":5}""")!!
        assertTrue(stack, stack.startsWith("javascript:cb('0','{\"code\":\"0\",\"data\":{\"pages\":["))
        // newest last; pages of earlier tests in this process may sit below
        val pages = Regex("\"pageId\":\"([^\"]+)\",\"type\":\"(\\w+)\",\"isVisible\":\"(\\d)\"").findAll(stack)
            .map { it.groupValues.drop(1) }.toList().takeLast(3)
        assertEquals(listOf("web" to "0", "web" to "0", "web" to "1"), pages.map { it[1] to it[2] })
        assertEquals(3, pages.map { it[0] }.toSet().size)

        assertEquals("javascript:cb('0','')",
            order.page.call("navigateBackward", """{"callback":"cb","toPageId":"${pages[0][0]}"}"""))
        assertTrue(order.get().isFinishing)
        assertTrue(detail.get().isFinishing)
        assertFalse(list.get().isFinishing)
    }

    @Test
    fun depthMustBePositiveAndAnUnknownPageIsNotFound() {
        val list = open("https://m.service.example/page/qtapp/productListNew")
        val order = open("https://m.service.example/page/qtapp/orderDetail")

        assertEquals("javascript:cb('0','{\"code\":\"-1\",\"msg\":\"depth必须大于0\"}')",
            order.page.call("getStackPages", """{"callback":"cb","depth":0}"""))
        assertEquals("javascript:cb('0','{\"code\":\"-1\",\"msg\":\"回退失败，未找到目标页面\"}')",
            order.page.call("navigateBackward", """{"callback":"cb","toPageId":"nothere_1"}"""))
        // the page that asked is closed all the same; the pages under it stay
        assertTrue(order.get().isFinishing)
        assertFalse(list.get().isFinishing)
    }
}
