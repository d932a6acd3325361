package app.webview.ability

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Lifecycle events: the page hears when it is hidden and shown again. */
@RunWith(RobolectricTestRunner::class)
class LifecycleAbilityTest {

    @Test
    fun pageIsToldWhenItIsHiddenAndShownAgain() {
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val page = screen.page
        assertEquals("javascript:onShow('0','{\"code\":\"0\",\"data\":{\"isFirstShow\":true}}')",
            page.call("registerLifecycleEventShow", """{"callback":"onShow"}"""))
        page.call("registerLifecycleEventHide", """{"callback":"onHide"}""", millis = 500)
        val js = shadowOf(page.webView)

        screen.pause()
        idleUntil { js.lastEvaluatedJavascript.startsWith("javascript:onHide") }
        assertEquals("javascript:onHide('0','{\"code\":\"0\"}')", js.lastEvaluatedJavascript)
        screen.resume()
        idleUntil { js.lastEvaluatedJavascript.startsWith("javascript:onShow") }
        assertEquals("javascript:onShow('0','{\"code\":\"0\",\"data\":{\"isFirstShow\":false}}')", js.lastEvaluatedJavascript)
    }
}
