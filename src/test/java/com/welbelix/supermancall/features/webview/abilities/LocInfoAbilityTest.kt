package com.welbelix.supermancall.features.webview.abilities

import android.Manifest
import android.location.Location
import android.location.LocationManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.AppJsBridge
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage

/** Location (job 2): the page asks for a fix once, gets it, and later reads it back as the last location. */
@RunWith(RobolectricTestRunner::class)
class LocInfoAbilityTest {

    @Test
    fun aFixAskedOnceReachesThePageAndStaysTheLastLocation() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        val web = shadowOf(page.webView)
        val before = web.lastEvaluatedJavascript
        (web.getJavascriptInterface("ralsavexMApplication") as AppJsBridge).executeCmd("v1", "up_startLocationOnce", """{"callback":"cb"}""")
        idleUntil(2_000) { false }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2; longitude = 121.5; time = System.currentTimeMillis()
        })
        idleUntil { web.lastEvaluatedJavascript !== before }
        val once = web.lastEvaluatedJavascript
        assertTrue(once, once.contains("\\\"code\\\":\\\"0\\\"") || once.contains("\"code\":\"0\""))
        assertTrue(once, once.contains("121.5") && once.contains("31.2"))

        val last = page.call("up_getLocationInfo", """{"callback":"cb"}""")!!
        assertTrue(last, last.contains("121.5") && last.contains("31.2"))
    }
}
