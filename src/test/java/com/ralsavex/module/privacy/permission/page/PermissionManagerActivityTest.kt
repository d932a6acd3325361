package com.ralsavex.module.privacy.permission.page

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.permission2.PermissionChecker2
import com.ralsavex.module.privacy.permission.R
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import com.ralsavex.module.privacy.permission.common.PrivacySwitchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import permission.catalog.PermissionDetails

@RunWith(RobolectricTestRunner::class)
class PermissionManagerActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ZZPrivacyUsageScene.init(app)
        val end = System.currentTimeMillis() + 20000
        while (!ZZPrivacyUsageScene.initialized.get() && System.currentTimeMillis() < end) Thread.sleep(20)
        // the scenes are the process's, kept from earlier tests' phones: this one has none answered yet
        ZZPrivacyUsageScene.permissionWithSceneData.clear()
    }

    @Test
    fun managerListsThePermissionsAndASceneSwitchChangesTheSceneGrant() {
        val nearby = UsageScene("visitNearby", "查看附近的门店")
        ZZPrivacyUsageScene.insertOrUpdate(nearby, PermissionDetails.COARSE_LOCATION, true)
        ZZPrivacyUsageScene.insertOrUpdate(nearby, PermissionDetails.FINE_LOCATION, true)

        val manager = Robolectric.buildActivity(PermissionManagerActivity::class.java).setup().get()
        val list = manager.findViewById<RecyclerView>(R.id.permission_list)
        layout(list)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.permission_name).text.toString() }
        assertEquals(listOf("允许青禾访问相机", "开启地理位置定位", "允许青禾使用存储权限", "允许青禾访问麦克风"), names)

        list.getChildAt(1).performClick()
        val sceneIntent = shadowOf(manager).nextStartedActivity
        val scenePage = Robolectric.buildActivity(PermissionSceneManagerActivity::class.java, sceneIntent).setup().get()
        assertEquals("去设置", scenePage.findViewById<TextView>(R.id.permission_status).text.toString())
        val scenes = scenePage.findViewById<RecyclerView>(R.id.permission_scene_list)
        layout(scenes)
        assertEquals(1, scenes.childCount)
        assertEquals("查看附近的门店", scenes.getChildAt(0).findViewById<TextView>(R.id.permission_name).text.toString())
        val switch = scenes.getChildAt(0).findViewById<PrivacySwitchView>(R.id.permission_switch)

        // without the system permission the switch is held and the user told to open settings
        switch.performClick()
        assertTrue(switch.isChecked)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("去设置"))

        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        Robolectric.buildActivity(PermissionSceneManagerActivity::class.java, sceneIntent).setup().get().let { page ->
            assertEquals("已开启", page.findViewById<TextView>(R.id.permission_status).text.toString())
            val rows = page.findViewById<RecyclerView>(R.id.permission_scene_list)
            layout(rows)
            rows.getChildAt(0).findViewById<PrivacySwitchView>(R.id.permission_switch).performClick()
        }
        assertFalse(PermissionChecker2.isGrantedForScene(app, "visitNearby", ACCESS_FINE_LOCATION))
        assertFalse(PermissionChecker2.isGrantedForScene(app, "visitNearby", ACCESS_COARSE_LOCATION))
    }

    private fun layout(view: RecyclerView) {
        shadowOf(Looper.getMainLooper()).idle()
        view.measure(1080, 1920)
        view.layout(0, 0, 1080, 1920)
    }
}
