package com.welbelix.supermancall.features.im.map.routeplan

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import com.ralsavex.zzrouter.vo.RouteBus
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.welbelix.supermancall.R
import im.common.ImHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import webview.container.bridge.agreeToTheScene
import webview.container.bridge.idleUntil
import webview.container.bridge.views

/** Maps (job 3): the route page of a chat's location message (im/showLocation) opens the installed map app on the route, or else plans and draws the route itself. */
@RunWith(RobolectricTestRunner::class)
class RoutePlanActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Opens the page of route im/showLocation with what a chat's location message sends (LocationMsgClickListener). */
    private fun openFromMessage(): RoutePlanActivity {
        val bus = RouteBus().setTradeLine("im").setPageType("showLocation").setAction("jump")
            .putParams("showLocationName", "深圳湾公园").putParams("showLocationAddress", "南山区滨海大道")
            .putParams("showLocationLat", 22.52).putParams("showLocationLon", 113.95)
        return Robolectric.buildActivity(RoutePlanActivity::class.java, ImHelper.toIntent(bus, app)!!).setup().get()
    }

    @Test
    fun theInstalledMapAppOpensOnTheRouteToThePlace() {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        val amap = ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.NewMapActivity")
        pm.addActivityIfNotPresent(amap)
        pm.addIntentFilterForActivity(amap, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("amapuri") })

        val activity = openFromMessage()
        activity.findViewById<View>(R.id.zoom_out_button).performClick()
        idleUntil(1_000) { false }
        val sheet = activity.supportFragmentManager.findFragmentByTag("RoutePlanBottomSheetDialog") as RoutePlanBottomSheetDialog
        val rows = views(sheet.requireView()).filterIsInstance<TextView>()
        assertEquals(listOf("高德地图"), rows.map { it.text.toString() }.filter { it.endsWith("地图") })
        rows.first { it.text == "高德地图" }.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        val uri = started.data!!
        assertEquals(listOf("amapuri", "22.52", "113.95", "深圳湾公园"),
            listOf(uri.scheme, uri.getQueryParameter("dlat"), uri.getQueryParameter("dlon"), uri.getQueryParameter("dname")))
    }

    @Test
    fun withNoMapAppTheRouteFromHereIsPlannedAndDrawnAndASecondTapTakesItAway() {
        StandIn.start()
        ZZPrivacyUsageScene.init(app)
        idleUntil { ZZPrivacyUsageScene.initialized.get() }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = openFromMessage()
        val map = activity.findViewById<MapView>(R.id.map_view).map
        assertEquals(22.52, map.cameraPosition.target.latitude, 1e-9)

        activity.findViewById<View>(R.id.zoom_out_button).performClick()
        agreeToTheScene(activity)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.54; longitude = 114.05; time = System.currentTimeMillis()
        })
        // The route is drawn: the camera frames both ends, and the line is on the map.
        idleUntil { map.toString().contains("PolylineOptions") }
        assertTrue(map.toString(), map.toString().contains("PolylineOptions"))
        assertEquals(22.53, map.cameraPosition.target.latitude, 1e-6)
        assertEquals(114.0, map.cameraPosition.target.longitude, 1e-6)

        activity.findViewById<View>(R.id.zoom_out_button).performClick()
        idleUntil(1_000) { false }
        assertTrue(map.toString(), !map.toString().contains("PolylineOptions"))
        assertEquals(22.52, map.cameraPosition.target.latitude, 1e-9)
    }
}
