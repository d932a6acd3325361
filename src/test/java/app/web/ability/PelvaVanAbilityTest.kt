package app.web.ability

import android.app.Activity
import android.content.Intent
import com.ralsavex.module.pelvavan.common.view.webview.BaseCheckWebViewActivity
import com.ralsavex.module.pelvavan.config.KeyConstants
import com.ralsavex.module.pelvavan.init.MCS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.call
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** The order page's re-check opens the check page at the order's jump url; without one nothing opens. */
@RunWith(RobolectricTestRunner::class)
class PelvaVanAbilityTest {

    @After
    fun tearDown() {
        // The re-check ends as the check page ends it, so no later test finds it running.
        if (MCS.instance.initData != null) MCS.instance.onComplete()
    }

    private fun Activity.checkPagesStarted() = generateSequence { shadowOf(this).nextStartedActivity }
        .filter { it.component?.className == BaseCheckWebViewActivity::class.java.name }.toList()

    @Test
    fun reCheckOpensTheCheckPageAtItsJumpUrl() {
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        screen.page.call("up_reCheck", """{"callback":"cb","orderNo":"QC-4004","adminId":"7"}""", millis = 500)
        assertEquals(emptyList<Intent>(), screen.get().checkPagesStarted())

        val jumpUrl = "https://m.service.example/page/qtapp/onelineCheck?qcCode=QC-4004"
        screen.page.call("up_reCheck", """{"callback":"cb","orderNo":"QC-4004","adminId":"7","jumpUrl":"$jumpUrl"}""", millis = 500)
        assertEquals(listOf(jumpUrl), screen.get().checkPagesStarted().map { it.getStringExtra(KeyConstants.KEY_BROWSER_URL) })
        assertEquals("QC-4004", MCS.instance.initData!!.orderNo)
    }
}
