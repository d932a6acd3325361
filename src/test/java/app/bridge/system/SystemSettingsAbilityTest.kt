package app.bridge.system

import android.content.Intent
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Vibrator
import android.provider.Settings
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import webview.container.bridge.call
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Device and system abilities: the page hands URLs, apps, phone numbers and settings to the system, and drives the hardware. */
@RunWith(RobolectricTestRunner::class)
class SystemSettingsAbilityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun pageOpensBrowserAppsDialerAndSettings() {
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val page = screen.page
        // the next activity the page started, past what the screen's own start opens (the permission request)
        val started = { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component == null } }

        assertEquals("javascript:cb('0','{\"code\":\"0\",\"msg\":\"调用成功\"}')",
            page.call("openUrlInSysBrower", """{"callback":"cb","url":"https://m.shop.example/goods?id=7"}"""))
        started()!!.let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://m.shop.example/goods?id=7", it.dataString) }
        // only http(s) addresses go to the browser
        assertEquals("javascript:cb('0','{\"code\":\"-1\",\"msg\":\"url格式错误\"}')",
            page.call("openUrlInSysBrower", """{"callback":"cb","url":"ftp://files.example/a"}"""))
        assertNull(started())

        assertEquals("javascript:cb('0','{\"code\":\"0\"}')", page.call("callPhoneNumber", """{"callback":"cb","phoneNum":"10086"}"""))
        started()!!.let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:10086", it.dataString) }
        assertEquals("javascript:cb('0','{\"code\":\"0\",\"msg\":\"跳转成功\"}')", page.call("callApp", """{"callback":"cb","url":"weixin://open"}"""))
        started()!!.let { assertEquals("weixin://open", it.dataString); assertTrue(it.hasCategory(Intent.CATEGORY_BROWSABLE)) }

        assertEquals("javascript:cb('0','{\"code\":\"0\"}')", page.call("openSysPushSetting", """{"callback":"cb"}"""))
        started()!!.let {
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, it.action)
            assertEquals("com.welbelix.supermancall", it.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        }
        assertEquals("javascript:cb('0','{\"code\":\"0\",\"msg\":\"调用成功\",\"data\":{\"enable\":\"1\"}}')",
            page.call("openSystemPermissionSetting", """{"callback":"cb"}"""))
        started()!!.let {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, it.action)
            assertEquals("package:com.welbelix.supermancall", it.dataString)
        }
    }

    @Test
    fun pageShakesTheDeviceLightsTheBackTorchAndAsksWhatIsSupported() {
        val cameras = app.getSystemService(CameraManager::class.java)
        // The phone's back camera "0" (standin.device.BackCamera); a front one with a flash too, which the torch leaves off
        shadowOf(cameras).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
            shadowOf(it).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        })
        val page = openScreen("https://m.service.example/page/qtapp/orderDetail").page

        assertEquals("javascript:cb('0','{\"code\":\"0\",\"msg\":\"调用成功\"}')", page.call("systemShake", """{"callback":"cb","time":"300"}"""))
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        assertArrayEquals(longArrayOf(0, 300), vibrator.pattern)
        assertEquals("javascript:cb('0','{\"code\":\"-1\",\"msg\":\"time不是数字\"}')", page.call("systemShake", """{"callback":"cb","time":"soon"}"""))

        page.call("openCaptureTorch", """{"callback":"cb"}""")
        assertTrue(shadowOf(cameras).getTorchMode("0"))
        assertFalse(runCatching { shadowOf(cameras).getTorchMode("1") }.getOrDefault(false)) // never switched on
        assertEquals("javascript:cb('0','{\"code\":\"0\",\"msg\":\"调用成功\"}')", page.call("closeCaptureTorch", """{"callback":"cb"}"""))
        assertFalse(shadowOf(cameras).getTorchMode("0"))

        assertEquals("javascript:cb('0','{\"code\":\"0\",\"data\":{\"code\":\"1\"}}')", page.call("hasSupportFeature", """{"callback":"cb","method":"systemShake"}"""))
        assertEquals("javascript:cb('0','{\"code\":\"0\",\"data\":{\"code\":\"-1\"}}')", page.call("hasSupportFeature", """{"callback":"cb","method":"flyToMoon"}"""))
    }
}
