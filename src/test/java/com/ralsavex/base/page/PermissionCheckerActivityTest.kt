package com.ralsavex.base.page

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.ralsavex.base.permission.Permission
import com.ralsavex.base.permission.PermissionItem
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import com.ralsavex.module.privacy.permission.resulthandler.ResultHandlerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionCheckerActivityTest {

    @Permission(sceneId = "qrCodeScan", sceneName = "扫描二维码", items = [PermissionItem(description = "扫码需要相机", block = CAMERA)])
    class ScanPage : Activity()

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theGateAsksForTheAnnotatedPermissionThenStartsThePage() {
        ZZPrivacyUsageScene.init(app)
        shadowOf(app).denyPermissions(CAMERA)
        val gate = Robolectric.buildActivity(
            PermissionCheckerActivity::class.java,
            Intent(app, PermissionCheckerActivity::class.java).putExtra("PermissionCheckerActivity", Intent(app, ScanPage::class.java))
        ).setup().get()

        val request = shadowOf(gate).nextStartedActivity
        assertEquals(ResultHandlerActivity::class.java.name, request.component!!.className)
        val handler = Robolectric.buildActivity(ResultHandlerActivity::class.java, request).setup().get()
        shadowOf(app).grantPermissions(CAMERA)
        handler.onRequestPermissionsResult(17, arrayOf(CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(gate.isFinishing)
        var started = shadowOf(gate).nextStartedActivity
        while (started != null && started.component?.className != ScanPage::class.java.name) started = shadowOf(gate).nextStartedActivity
        assertEquals(ScanPage::class.java.name, started!!.component!!.className)
    }
}
