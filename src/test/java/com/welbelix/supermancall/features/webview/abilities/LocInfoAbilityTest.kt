package com.welbelix.supermancall.features.webview.abilities

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import app.util.common.ToastUtil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import java.time.Duration
import webview.container.bridge.AppJsBridge
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage

/** Location (job 2): the page gets a fix once and at intervals, reads the last one back, and stops the updates; the engineer's moves are posted. */
@RunWith(RobolectricTestRunner::class)
class LocInfoAbilityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun simulate(lat: Double, lng: Double) {
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    @Test
    fun fixesOnceAndAtIntervalsReachThePageUntilItStopsThem() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        val web = shadowOf(page.webView)
        val before = web.lastEvaluatedJavascript
        (web.getJavascriptInterface("ralsavexMApplication") as AppJsBridge).executeCmd("v1", "up_startLocationOnce", """{"callback":"cb"}""")
        idleUntil(2_000) { false }
        simulate(31.2, 121.5)
        idleUntil { web.lastEvaluatedJavascript !== before }
        val once = web.lastEvaluatedJavascript
        assertTrue(once, once.contains("\\\"code\\\":\\\"0\\\"") || once.contains("\"code\":\"0\""))
        assertTrue(once, once.contains("121.5") && once.contains("31.2"))
        val last = page.call("up_getLocationInfo", """{"callback":"cb"}""")!!
        assertTrue(last, last.contains("121.5") && last.contains("31.2"))

        page.call("up_startLocationInterval", """{"callback":"cb","interval":5}""")
        simulate(30.5, 114.3)
        val interval = page.call("up_getLocationInfo", """{"callback":"cb"}""")!!
        assertTrue(interval, interval.contains("114.3") && interval.contains("30.5"))

        // The engineer's position reaches the backend once they move farther than the distance Main stores from the init config.
        ToastUtil.storage().putInt("key_setting_refresh_distance", 200)
        val device = StandIn.start().store.table("device")
        val posted = { synchronized(device) { device.getAsJsonArray("positions").map { it.asJsonObject.get("lat").asString } } }
        idleUntil { "30.5" in posted() }
        // A fix each 5 s interval: 111 m on, then 445 m on.
        for (lat in listOf(30.501, 30.504)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            simulate(lat, 114.3)
        }
        idleUntil { "30.504" in posted() }
        assertTrue(posted().toString(), "30.504" in posted() && "30.501" !in posted())
        // It carries the device id the App stored at its start, the one in the request's headers.
        val save = StandIn.start().http.received().last { it.path.endsWith("/engineerSavePosition") }
        assertTrue(save.headers.toString(), !save.header("deviceId").isNullOrEmpty() && save.header("deviceId") == save.form()["deviceId"])

        page.call("up_stopLocation", """{"callback":"cb"}""")
        simulate(22.5, 113.9)
        val afterStop = page.call("up_getLocationInfo", """{"callback":"cb"}""")!!
        assertTrue(afterStop, afterStop.contains("114.3") && !afterStop.contains("113.9"))
    }
}
