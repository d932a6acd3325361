package com.ralsavex.module.pelvavan.common.view.webview.ability

import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import app.caller.RemoteCaller
import com.ralsavex.huntertools.attachUsbPhone
import com.ralsavex.module.pelvavan.api.CSParams
import com.ralsavex.module.pelvavan.api.MAPIPelvaVanService
import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.pelvavan.ipa.Error
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.welbelix.supermancall.features.webview.BaseWebViewActivity
import standin.StandIn
import standin.device.UsbPhone
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage
import webview.container.bridge.openScreen
import webview.container.bridge.page
import webview.container.bridge.WebViewJsRequest

/** The one-line check page's calls: OTG support, the kept check info and the USB device check. */
@RunWith(RobolectricTestRunner::class)
class OneLineAbilityTest {
    private val app = RuntimeEnvironment.getApplication()
    private var screen: ActivityController<BaseWebViewActivity>? = null

    @After
    fun tearDown() {
        // The page closes as the app closes it, which stops listening to the USB port.
        screen?.pause()?.stop()?.destroy()
        // A started check ends as the check page ends it, so no later test finds it running.
        if (MCS.instance.initData != null) MCS.instance.onComplete()
    }

    @Test
    fun pageKeepsItsCheckInfoAndLearnsOtgSupport() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_USB_HOST, true)
        val page = openPage("https://m.service.example/page/qtapp/onelineCheck")

        assertTrue(page.call("up_oneline_isSupportOTG", """{"callback":"cb"}""")!!.contains("true"))
        assertTrue(page.call("up_oneline_saveCheckInfo", """{"callback":"cb","info":"dup-42"}""")!!.contains("保存成功"))
        assertTrue(page.call("up_oneline_getCheckInfo", """{"callback":"cb"}""")!!.contains("dup-42"))
        // No check was started, so the USB read is refused for want of the engineer's id.
        assertTrue(page.call("up_oneline_checkDeviceInfoByUsb", """{"callback":"cb","timeoutCount":5}""")!!.contains("未获取到UID"))
    }

    /** A failed IPA download answers the install request -1, so the page does not wait for ever. */
    @Test
    fun failedIpaDownloadAnswersTheInstallRequest() {
        val opened = openScreen("https://m.service.example/page/qtapp/onelineCheck").also { screen = it }
        val req = WebViewJsRequest("v1", "up_oneline_installIOSApp", "webview", opened.page, InvokeParam().apply { callback = "cb" })
        runBlocking { IpaFileStateCollector(Ref.ObjectRef(), opened.get(), OneLineAbility(), req).emit(Error(Exception("offline"))) }
        idleUntil(500) { false }
        val reply = shadowOf(opened.page.webView).lastEvaluatedJavascript.orEmpty()
        assertTrue(reply, reply.startsWith("javascript:cb") && reply.contains(""""code":"-1","msg":"资源下载错误：offline""""))
    }

    /** In a started check the page hears the phone on the cable trusted, then reads its device report. */
    @Test
    fun pageReadsThePhoneOnTheCable() {
        StandIn.start()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_USB_HOST, true)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertTrue(RemoteCaller.getInstance().createProxy(MAPIPelvaVanService::class.java).startCheck(host,
            CSParams(t = "1", bizCode = "999", orderSourceId = "1", orderType = "1", orderNo = "QC-3003", adminId = "7", adminName = "A")).success)
        val page = openScreen("https://m.service.example/page/qtapp/onelineCheck").also { screen = it }.page
        val web = shadowOf(page.webView)

        page.call("up_oneline_registerEvent", """{"callback":"ev","timeoutCount":10}""", millis = 500)
        attachUsbPhone(app)
        val heard = { web.lastEvaluatedJavascript.orEmpty() }
        idleUntil { heard().startsWith("javascript:ev") && heard().contains(UsbPhone.udid()) }
        assertTrue(heard(), heard().contains(UsbPhone.udid()))

        val report = page.call("up_oneline_checkDeviceInfoByUsb", """{"callback":"cb","timeoutCount":10}""")!!
        assertTrue(report, report.contains("iPhone 11") && report.contains("phoneReportId"))
    }
}
