package com.ralsavex.module.pelvavan.common.view.webview.ability

import android.content.Intent
import com.ralsavex.module.pelvavan.common.view.webview.BaseCheckWebViewActivity
import com.ralsavex.module.pelvavan.common.view.webview.BaseCheckWebViewFragment
import com.ralsavex.module.pelvavan.config.KeyConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import webview.container.bridge.call
import webview.container.bridge.openScreen

/** A check page opens the next check page (closing itself when asked) and closes on the page's word. */
@RunWith(RobolectricTestRunner::class)
class HidJumpAbilityTest {

    private fun checkPage(intent: Intent) = Robolectric.buildActivity(BaseCheckWebViewActivity::class.java, intent).setup().get()

    private val BaseCheckWebViewActivity.page
        get() = (supportFragmentManager.findFragmentByTag("WebViewFragmentTag") as BaseCheckWebViewFragment).mWebViewContainer

    /** The check pages this page started (it also asks for permissions through other screens). */
    private fun BaseCheckWebViewActivity.startedChecks() = generateSequence { shadowOf(this).nextStartedActivity }
        .filter { it.component?.className == BaseCheckWebViewActivity::class.java.name }.toList()

    @Test
    fun checkPageOpensTheNextAndCloses() {
        StandIn.start()
        openScreen("https://m.service.example/page/qtapp/orderDetail")
        val first = checkPage(Intent().putExtra(KeyConstants.KEY_BROWSER_URL, "https://m.service.example/page/qtapp/onelineCheck"))

        first.page.call("up_openNewCheckPage", """{"callback":"cb","close":1}""", millis = 1000)
        assertEquals(emptyList<Intent>(), first.startedChecks())
        assertFalse(first.isFinishing)

        val next = "https://m.service.example/page/qtapp/handCheck"
        assertTrue(first.page.call("up_openNewCheckPage", """{"callback":"cb","url":"$next","close":1}""", millis = 1000)!!.contains("\"code\":\"0\""))
        val opened = first.startedChecks().single()
        assertEquals(next, opened.getStringExtra(KeyConstants.KEY_BROWSER_URL))
        assertTrue(first.isFinishing)

        val second = checkPage(opened)
        assertTrue(second.page.call("up_closeWindow", """{"callback":"cb"}""")!!.contains("\"code\":\"0\""))
        assertTrue(second.isFinishing)
    }
}
