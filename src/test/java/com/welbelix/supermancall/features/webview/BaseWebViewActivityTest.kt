package com.welbelix.supermancall.features.webview

import androidx.fragment.app.FragmentActivity
import app.util3.AppUtils
import com.welbelix.supermancall.core.config.powertest.OrderDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URLEncoder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen

@RunWith(RobolectricTestRunner::class)
class BaseWebViewActivityTest {

    /** The web screen loads the URL handed to it, and so does the power-test page the web jump picks for its URL. */
    @Test
    fun theScreenLoadsTheUrlHandedToIt() {
        val url = "https://m.market.example/qtapp/help"
        val screen = openScreen(url).get()
        idleUntil { shadowOf(screen.webFragment!!.webContainerLayout.webView).lastLoadedUrl != null }
        assertTrue(shadowOf(screen.webFragment!!.webContainerLayout.webView).lastLoadedUrl.startsWith("$url?tt="))

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val orderUrl = "https://m.service.example/page/qtapp/orderDetail?id=7"
        val jump = WebViewJumper().jump(host, AppUtils.parseRouteString("ralsavex://jump/core/web/jump?url=" + URLEncoder.encode(orderUrl, "UTF-8")))!!
        assertEquals(OrderDetailActivity::class.java.name, jump.component?.className)
        val order = Robolectric.buildActivity(OrderDetailActivity::class.java, jump).setup().get()
        idleUntil { shadowOf(order.webFragment!!.webContainerLayout.webView).lastLoadedUrl != null }
        assertTrue(shadowOf(order.webFragment!!.webContainerLayout.webView).lastLoadedUrl.startsWith("$orderUrl&tt="))
    }
}
