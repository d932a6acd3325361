package app.web.ability

import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import webview.container.bridge.call
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Maps (job 3): the page's navigation request opens the installed map app on the route to the place. */
@RunWith(RobolectricTestRunner::class)
class MapNavAbility2Test {

    @Test
    fun theInstalledMapAppOpensOnTheRouteAndAMissingOneIsSaid() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val place = """"lat":22.54,"lng":113.94,"areaNameAndAddress":"深圳湾","useLatLng":true,"tripType":2"""

        val answer = screen.page.call("up_navigation", """{"callback":"cb",$place,"navType":0}""")
        assertEquals("javascript:cb('0','{\"code\":\"0\",\"msg\":\"success\"}')", answer)
        assertEquals("amapuri://route/plan/?dev=0&t=0&dlat=22.54&dlon=113.94&dname=深圳湾",
            shadowOf(screen.get()).nextStartedActivity.data.toString())

        screen.page.call("up_navigation", """{"callback":"cb",$place,"navType":1}""")
        assertEquals("百度地图未安装", ShadowToast.getTextOfLatestToast())
        val opened = generateSequence { shadowOf(screen.get()).nextStartedActivity }.mapNotNull { it.data?.scheme }.toList()
        assertEquals(emptyList<String>(), opened)
    }
}
