package app.permission2

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.ralsavex.module.privacy.permission.R
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import com.ralsavex.module.privacy.permission.resulthandler.ResultHandlerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import privacy.permission.dialog.PrivacyDatabaseHolder
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PermissionChecker2Test {

    private val app: Application = RuntimeEnvironment.getApplication()
    private var result: Boolean? = null

    @Before
    fun setUp() {
        ZZPrivacyUsageScene.init(app)
        waitFor { ZZPrivacyUsageScene.initialized.get() }
    }

    @Test
    fun sceneDialogAgreedGrantsTheSceneAndRemembersIt() {
        shadowOf(app).grantPermissions(CAMERA)
        val scene = UsageScene("capture", "拍照")

        val handler = request(scene, CAMERA)
        assertEquals("权限管理", dialogText(handler, R.id.privacy_dialog_title_text))
        click(handler, R.id.privacy_dialog_operate_two_btn)

        assertEquals(true, result)
        assertTrue(handler.isFinishing)
        assertTrue(PermissionChecker2.isGrantedForScene(app, "capture", CAMERA))
        waitFor { storedGrant("capture", CAMERA) == true }

        // granted for the scene now: answered at once, without the handler page
        result = null
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        while (shadowOf(host).nextStartedActivity != null) continue
        PermissionChecker2.requestPermission(host, builder(scene, CAMERA)) { result = it }
        assertEquals(true, result)
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun sceneDialogRefusedAnswersFalse() {
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        val handler = request(UsageScene("voice", "语音"), RECORD_AUDIO)
        click(handler, R.id.privacy_dialog_operate_one_btn)

        assertEquals(false, result)
        assertFalse(PermissionChecker2.isGrantedForScene(app, "voice", RECORD_AUDIO))
        waitFor { storedGrant("voice", RECORD_AUDIO) == false }
    }

    @Test
    fun systemGrantIsAskedWithItsPromptAndCachedForTheScene() {
        shadowOf(app).denyPermissions(CAMERA)
        val handler = request(UsageScene("scan", "扫码"), CAMERA)
        assertEquals(listOf(CAMERA), shadowOf(handler).lastRequestedPermission.requestedPermissions.toList())
        assertEquals("扫码需要相机", handler.findViewById<TextView>(R.id.permission_prompt_description).text.toString())

        shadowOf(app).grantPermissions(CAMERA)
        handler.onRequestPermissionsResult(17, arrayOf(CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()

        assertEquals(true, result)
        assertTrue(PermissionChecker2.isGrantedForScene(app, "scan", CAMERA))
    }

    @Test
    fun systemRefusalOffersSettingsThenAnswersFalseAndARepeatIsDropped() {
        shadowOf(app).denyPermissions(CAMERA)
        val scene = UsageScene("album", "相册")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val handler = request(scene, CAMERA, host)
        handler.onRequestPermissionsResult(17, arrayOf(CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals("温馨提示", dialogText(handler, R.id.privacy_dialog_title_text))
        assertEquals("去设置", dialogText(handler, R.id.privacy_dialog_operate_two_btn))
        click(handler, R.id.privacy_dialog_operate_one_btn)
        assertEquals(false, result)

        // the same request right after the last one finished is dropped
        result = null
        while (shadowOf(host).nextStartedActivity != null) continue
        PermissionChecker2.requestPermission(host, builder(scene, CAMERA)) { result = it }
        assertNull(shadowOf(host).nextStartedActivity)
        assertNull(result)
    }

    /** Location is off, fine location granted, and [scene] asks for it. */
    private fun locationOffFor(scene: UsageScene): LocationManager {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(false)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        ZZPrivacyUsageScene.insertOrUpdate(scene, PermissionItem2(ACCESS_FINE_LOCATION, ""), true)
        return locationManager
    }

    @Test
    fun locationOffLeadsToLocationSettingsAndTheAnswerFollowsTheSwitch() {
        val scene = UsageScene("navigation", "导航")
        val locationManager = locationOffFor(scene)
        assertFalse(PermissionChecker2.isGranted(app, ACCESS_FINE_LOCATION))

        val handler = request(scene, ACCESS_FINE_LOCATION)
        assertEquals("位置服务已关闭", dialogText(handler, R.id.privacy_dialog_title_text))
        click(handler, R.id.privacy_dialog_operate_two_btn)
        val settings = shadowOf(handler).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)

        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(handler).receiveResult(settings.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(true, result)
    }

    @Test
    fun withNoLocationSettingsScreenTheAnswerStillComes() {
        val scene = UsageScene("nearby", "附近")
        locationOffFor(scene)

        val handler = request(scene, ACCESS_FINE_LOCATION)
        // no activity on this device answers the location settings intent
        shadowOf(app).checkActivities(true)
        click(handler, R.id.privacy_dialog_operate_two_btn)
        assertEquals(false, result)
        assertTrue(handler.isFinishing)
    }

    @Test
    fun aCallerClosedBeforeTheAnswerIsNotCalled() {
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val handler = request(UsageScene("meeting", "会议"), RECORD_AUDIO, host.get())
        host.pause().stop().destroy()
        click(handler, R.id.privacy_dialog_operate_two_btn)

        assertNull(result)
        assertTrue(handler.isFinishing)
    }

    private fun builder(scene: UsageScene, permission: String) = PermissionRequestBuilder.create()
        .setUsageScene(scene)
        .addPermission(PermissionItem2(permission, scene.name + "需要" + if (permission == CAMERA) "相机" else "权限"))

    private fun request(
        scene: UsageScene, permission: String,
        host: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    ): ResultHandlerActivity {
        PermissionChecker2.requestPermission(host, builder(scene, permission)) { result = it }
        val intent: Intent = shadowOf(host).nextStartedActivity
        val handler = Robolectric.buildActivity(ResultHandlerActivity::class.java, intent).setup().get()
        idle()
        return handler
    }

    private fun dialogText(activity: FragmentActivity, id: Int): String {
        val dialog = activity.supportFragmentManager.fragments.last() as DialogFragment
        return dialog.requireView().findViewById<TextView>(id).text.toString()
    }

    private fun click(activity: FragmentActivity, id: Int) {
        val dialog = activity.supportFragmentManager.fragments.last() as DialogFragment
        dialog.requireView().findViewById<TextView>(id).performClick()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun storedGrant(sceneId: String, permission: String): Boolean? =
        Executors.newSingleThreadExecutor().submit<Boolean?> {
            PrivacyDatabaseHolder.getDatabase().privacyDao().getAllScenes()
                .firstOrNull { it.sceneId == sceneId && it.permission == permission }?.granted
        }.get(20, TimeUnit.SECONDS)

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
