package com.ralsavex.module.privacy.policy

import android.Manifest.permission.CAMERA
import android.app.Application
import app.permission2.PermissionChecker2
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import permission.catalog.PermissionDetails
import policy.listener.AuthStateListener
import privacy.permission.dialog.PrivacyDatabaseHolder
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ZZPrivacyPolicyTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun consentChangesReachTheListenersAndWithdrawalForgetsTheSceneGrants() {
        ZZPrivacyUsageScene.init(app)
        val end = System.currentTimeMillis() + 5000
        while (!ZZPrivacyUsageScene.initialized.get() && System.currentTimeMillis() < end) Thread.sleep(20)
        val heard = mutableListOf<AuthState>()
        val listener = object : AuthStateListener {
            override fun onAuthStateChanged(authState: AuthState) {
                heard.add(authState)
            }
        }
        val before = ZZPrivacyPolicy.authState
        ZZPrivacyPolicy.authState = AuthState.UNDETERMINED
        ZZPrivacyPolicy.addOnAuthStateChangeListener(listener)
        try {
            ZZPrivacyPolicy.authState = AuthState.GRANTED
            ZZPrivacyPolicy.authState = AuthState.GRANTED
            assertTrue(ZZPrivacyPolicy.isAgreed())
            shadowOf(app).grantPermissions(CAMERA)
            ZZPrivacyUsageScene.insertOrUpdate(UsageScene("publish", "发布"), PermissionDetails.CAMERA, true)
            assertTrue(PermissionChecker2.isGrantedForScene(app, "publish", CAMERA))

            ZZPrivacyPolicy.authState = AuthState.DENIED
            assertEquals(listOf(AuthState.GRANTED, AuthState.DENIED), heard)
            assertFalse(ZZPrivacyPolicy.isGranted())
            assertFalse(PermissionChecker2.isGrantedForScene(app, "publish", CAMERA))
            val executor = Executors.newSingleThreadExecutor()
            while (executor.submit<Int> { PrivacyDatabaseHolder.getDatabase().privacyDao().getAllScenes().size }.get() > 0) {
                assertTrue("scenes kept", System.currentTimeMillis() < end + 5000)
                Thread.sleep(20)
            }
        } finally {
            ZZPrivacyPolicy.removeOnAuthStateChangeListener(listener)
            ZZPrivacyPolicy.authState = before
        }
    }
}
