package com.ralsavex.module.pelvavan.common.view.webview.ability

import android.content.Intent
import app.caller.RemoteCaller
import com.ralsavex.module.pelvavan.api.CSCheckResultData
import com.ralsavex.module.pelvavan.api.MAPIPelvaVanResultListener
import com.ralsavex.module.pelvavan.business.index.CheckIndexActivity
import com.ralsavex.module.pelvavan.common.view.webview.BaseCheckWebViewActivity
import com.ralsavex.module.pelvavan.common.view.webview.BaseCheckWebViewFragment
import com.ralsavex.module.pelvavan.config.KeyConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import webview.container.bridge.call
import webview.container.bridge.openScreen
import webview.container.bridge.page
import java.util.concurrent.CopyOnWriteArrayList

/** A check started from an order page ends on the check page, whose completion hands the qc code to the host. */
@RunWith(RobolectricTestRunner::class)
class HidConnectAbilityTest {
    private val heard = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        StandIn.start()
        RemoteCaller.getInstance().register(object : MAPIPelvaVanResultListener {
            override fun onComplete() { heard.add("complete") }
            override fun onResult(result: CSCheckResultData) { heard.add(result.qcCode) }
        })
    }

    @Test
    fun completedCheckReachesTheHostsListener() {
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val started = screen.page.call("up_startCheck", """{"callback":"cb","orderNo":"QC-2002","adminId":"7","adminName":"A"}""")
        assertTrue(started, started!!.contains("\"code\":\"0\"") || started.contains("\"code\":0"))
        // The app also asks for its basic permissions on each foreground: those screens are passed over.
        assertTrue(generateSequence { shadowOf(screen.get()).nextStartedActivity }.any { it.component?.className == CheckIndexActivity::class.java.name })

        val check = Robolectric.buildActivity(BaseCheckWebViewActivity::class.java,
            Intent().putExtra(KeyConstants.KEY_BROWSER_URL, "https://m.service.example/page/qtapp/onelineCheck")).setup().get()
        val page = (check.supportFragmentManager.findFragmentByTag("WebViewFragmentTag") as BaseCheckWebViewFragment).mWebViewContainer
        assertTrue(page.call("up_getCheckParamsInfo", """{"callback":"cb"}""")!!.contains("QC-2002"))

        page.call("up_checkComplete", """{"callback":"cb","qcCode":"QC-7788"}""")
        assertEquals(listOf("QC-7788", "complete"), heard)
        assertTrue(check.isFinishing)
    }
}
