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
import privacy.permission.dialog.SceneEntity
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ZZPrivacyPolicyTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun consentChangesReachTheListenersAndWithdrawalForgetsTheSceneGrants() {
        ZZPrivacyUsageScene.init(app)
        waitFor { ZZPrivacyUsageScene.initialized.get() }
        val heard = mutableListOf<AuthState>()
        val listener = object : AuthStateListener {
            override fun onAuthStateChanged(authState: AuthState) {
                heard.add(authState)
            }
        }
        val before = ZZPrivacyPolicy.authState
        ZZPrivacyPolicy.authState = AuthState.UNDETERMINED
        if (before != AuthState.UNDETERMINED) waitFor { storedScenes().isEmpty() }
        ZZPrivacyPolicy.addOnAuthStateChangeListener(listener)
        try {
            ZZPrivacyPolicy.authState = AuthState.GRANTED
            ZZPrivacyPolicy.authState = AuthState.GRANTED
            assertTrue(ZZPrivacyPolicy.isAgreed())
            shadowOf(app).grantPermissions(CAMERA)
            ZZPrivacyUsageScene.insertOrUpdate(UsageScene("publish", "发布"), PermissionDetails.CAMERA, true)
            assertTrue(PermissionChecker2.isGrantedForScene(app, "publish", CAMERA))
            waitFor { storedScenes().any { it.sceneId == "publish" } }

            ZZPrivacyPolicy.authState = AuthState.DENIED
            assertEquals(listOf(AuthState.GRANTED, AuthState.DENIED), heard)
            assertFalse(ZZPrivacyPolicy.isGranted())
            assertFalse(PermissionChecker2.isGrantedForScene(app, "publish", CAMERA))
            waitFor { storedScenes().isEmpty() }
        } finally {
            ZZPrivacyPolicy.removeOnAuthStateChangeListener(listener)
            ZZPrivacyPolicy.authState = before
        }
    }

    private fun storedScenes() = Executors.newSingleThreadExecutor().submit<List<SceneEntity>> {
        PrivacyDatabaseHolder.getDatabase().privacyDao().getAllScenes()
    }.get(20, TimeUnit.SECONDS)

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
