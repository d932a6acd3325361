package com.ralsavex.module.pelvavan.common.view.webview.ability

import android.content.pm.PackageManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.call
import webview.container.bridge.openPage

/** The one-line check page's calls: OTG support, the kept check info and the USB device check's preconditions. */
@RunWith(RobolectricTestRunner::class)
class OneLineAbilityTest {

    @Test
    fun pageKeepsItsCheckInfoAndLearnsOtgSupport() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_USB_HOST, true)
        val page = openPage("https://m.service.example/page/qtapp/onelineCheck")

        assertTrue(page.call("up_oneline_isSupportOTG", """{"callback":"cb"}""")!!.contains("true"))
        assertTrue(page.call("up_oneline_saveCheckInfo", """{"callback":"cb","info":"dup-42"}""")!!.contains("保存成功"))
        assertTrue(page.call("up_oneline_getCheckInfo", """{"callback":"cb"}""")!!.contains("dup-42"))
        // No check was started, so the USB read is refused for want of the engineer's id.
        assertTrue(page.call("up_oneline_checkDeviceInfoByUsb", """{"callback":"cb","timeoutCount":5}""")!!.contains("未获取到UID"))
    }
}
