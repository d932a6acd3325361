package app.web.ability

import com.welbelix.supermancall.features.selfcheck.SelfCheckActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.call
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** The page's shortcut to the self check opens it and answers the page. */
@RunWith(RobolectricTestRunner::class)
class SelfCheckAbilityTest {

    @Test
    fun pageOpensTheSelfCheck() {
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        assertTrue(screen.page.call("up_jumpSelfCheckActivity", """{"callback":"cb"}""")!!.contains("success"))
        assertEquals(SelfCheckActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity.component!!.className)
    }
}
