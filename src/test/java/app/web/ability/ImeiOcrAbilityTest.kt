package app.web.ability

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.welbelix.supermancall.features.scan_imei.DorviMexActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** The page asks for an IMEI scan: the scan screen opens, and what it returns reaches the page. */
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
        idleUntil { shadowOf(screen.get()).peekNextStartedActivityForResult() != null }
        val scan = shadowOf(screen.get()).nextStartedActivityForResult
        assertEquals(DorviMexActivity::class.java.name, scan.intent.component!!.className)

        shadowOf(screen.get()).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("dorviMexResult", "356789104512345"))
        idleUntil { web.lastEvaluatedJavascript !== before }
        assertTrue(web.lastEvaluatedJavascript.contains("356789104512345"))
    }
}
