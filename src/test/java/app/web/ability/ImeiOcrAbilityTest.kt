package app.web.ability

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.welbelix.supermancall.features.scan_imei.DorviMexActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** The page asks for an IMEI scan: the scan screen opens, and what it returns reaches the page; a refused camera is answered too. */
@RunWith(RobolectricTestRunner::class)
class ImeiOcrAbilityTest {

    @Test
    fun scannedImeiReachesThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val web = shadowOf(screen.page.webView)
        val before = web.lastEvaluatedJavascript
        (web.getJavascriptInterface("ralsavexMApplication") as webview.container.bridge.AppJsBridge)
            .executeCmd("v1", "up_dorviMex", """{"callback":"cb"}""")
        // The app also asks for its basic permissions on each foreground: those screens are passed over.
        val started = ArrayList<ShadowActivity.IntentForResult>()
        val isScan = { it: ShadowActivity.IntentForResult -> it.intent.component?.className == DorviMexActivity::class.java.name }
        idleUntil { generateSequence { shadowOf(screen.get()).nextStartedActivityForResult }.toCollection(started).any(isScan) }
        val scan = started.first(isScan)

        shadowOf(screen.get()).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("dorviMexResult", "356789104512345"))
        idleUntil { web.lastEvaluatedJavascript !== before }
        assertTrue(web.lastEvaluatedJavascript.contains("356789104512345"))
    }

    @Test
    fun aRefusedCameraAnswersThePage() {
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val web = shadowOf(screen.page.webView)
        val before = web.lastEvaluatedJavascript
        (web.getJavascriptInterface("ralsavexMApplication") as webview.container.bridge.AppJsBridge)
            .executeCmd("v1", "up_dorviMex", """{"callback":"cb"}""")
        idleUntil { shadowOf(screen.get()).lastRequestedPermission?.requestedPermissions?.contains(Manifest.permission.CAMERA) == true }
        val asked = shadowOf(screen.get()).lastRequestedPermission
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idleUntil(5_000) { web.lastEvaluatedJavascript !== before }
        assertEquals("javascript:cb('0','{\"code\":\"-1\"}')", web.lastEvaluatedJavascript)
    }
}
