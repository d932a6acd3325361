package com.ralsavex.module.pelvavan.init

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.caller.RemoteCaller
import com.ralsavex.module.pelvavan.api.CSParams
import com.ralsavex.module.pelvavan.api.MAPIPelvaVanService
import com.ralsavex.module.pelvavan.business.index.CheckIndexActivity
import com.ralsavex.module.pelvavan.common.view.webview.BaseCheckWebViewActivity
import com.ralsavex.module.pelvavan.config.KeyConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import standin.http.InspectionEndpoints
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MAPIPelvaVanServiceImplTest {
    private val service get() = RemoteCaller.getInstance().createProxy(MAPIPelvaVanService::class.java)
    private val order = CSParams(t = "1", bizCode = "999", orderSourceId = "1", orderType = "1", orderNo = "QC-1001", adminId = "7", adminName = "A")

    @Before
    fun setUp() {
        StandIn.start()
    }

    @After
    fun tearDown() {
        // The started check ends as the check page ends it, so no later test finds it running.
        if (MCS.instance.initData != null) MCS.instance.onComplete()
    }

    /** The check module's screens the host started (the app also asks for its basic permissions on each foreground). */
    private fun Activity.checkScreensStarted() = generateSequence { shadowOf(this).nextStartedActivity }
        .filter { it.component?.className?.startsWith("com.ralsavex.module.pelvavan.") == true }.toList()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** The service the start registers opens the check index, which loads the order's modes; the one-line mode fetches a token and opens its page. */
    @Test
    fun startCheckOpensTheIndexAndTheOneLineCheck() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertTrue(service.startCheck(host, order).success)
        val opened = host.checkScreensStarted().single()
        assertEquals(CheckIndexActivity::class.java.name, opened.component!!.className)

        val index = Robolectric.buildActivity(CheckIndexActivity::class.java, opened).setup().get()
        idleUntil { index.mState.onelineCheckInfo.value != null }
        assertEquals("人工检测", index.mState.handleCheckInfo.value!!.title)

        index.ClickProxy().clickOnelineCheck()
        idleUntil { shadowOf(index).peekNextStartedActivity() != null }
        val page = shadowOf(index).nextStartedActivity
        assertEquals(BaseCheckWebViewActivity::class.java.name, page.component!!.className)
        assertEquals(index.mState.onelineCheckInfo.value!!.urlWithLine, page.getStringExtra(KeyConstants.KEY_BROWSER_URL))
        assertTrue(InspectionEndpoints.TOKENS.isNotEmpty())
    }

    /** Parameters are checked in order, per order source and type, and a refused call opens nothing. */
    @Test
    fun badParametersAreRefusedWithTheirReason() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertEquals("开始质检参数对象不能为空", service.startCheck(host, null).message)
        assertEquals("bizCode字段不能为空", service.startCheck(host, order.copy(bizCode = "")).message)
        assertEquals("orderType字段非法", service.startCheck(host, order.copy(orderType = "3")).message)
        assertEquals("门店预约单phone字段不能为空", service.startCheck(host, order.copy(orderSourceId = "2",
            categoryId = "1", brandId = "2", modelId = "3", categoryName = "c", brandName = "b", modelName = "m")).message)
        assertEquals("上门非预约单adminId字段不能为空", service.startCheck(host, order.copy(orderType = "2", adminId = null)).message)
        assertEquals("修改质检jumpUrl字段不能为空", service.reStartCheck(host, order).message)
        assertEquals("门店单修改质检qcCode字段不能为空", service.reStartCheck(host, order.copy(orderSourceId = "2", jumpUrl = "https://m.service.example/re")).message)
        assertEquals(emptyList<Intent>(), host.checkScreensStarted())
    }
}
