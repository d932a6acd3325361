package com.welbelix.supermancall.features.splash

import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.DialogFragment
import app.config.appConfigDataStore
import com.ralsavex.module.privacy.permission.R
import com.ralsavex.module.privacy.policy.AuthState
import com.ralsavex.module.privacy.policy.ZZPrivacyPolicy
import com.ralsavex.module.privacy.permission.resulthandler.ResultHandlerActivity
import com.welbelix.supermancall.core.config.AppConfigManager
import com.welbelix.supermancall.features.home.HomeActivity
import com.welbelix.supermancall.features.main.MainActivity
import h.b0.c.b.k.permission.PermissionRegistry
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val basic = PermissionRegistry.permissionRules.permissions!!.map { it.permission }.toTypedArray()

    /** Granted, the splash records the consent and opens Home while the Apollo config says homeVersion 2, Main once it says 1. */
    @Test
    fun grantedItOpensHomeOrMainByTheApolloHomeVersion() {
        shadowOf(app).grantPermissions(*basic)
        // The App's start fetched the server's config (homeVersion 2) and kept it.
        idleUntil { runBlocking { app.appConfigDataStore.data.first()[stringPreferencesKey("apollo_config")] } != null }
        assertEquals(HomeActivity::class.java.name, openSplash())
        assertEquals(AuthState.GRANTED, ZZPrivacyPolicy.authState)

        val config = StandIn.start().store.table("start").getAsJsonObject("apollo")
            .getAsJsonObject("APOLLO_APP_ID").getAsJsonObject("app_config")
        config.addProperty("homeVersion", 1)
        try {
            AppConfigManager.fetchConfig()
            idleUntil { AppConfigManager.apolloAppConfigFlow.value.homeVersion == 1 }
            assertEquals(MainActivity::class.java.name, openSplash())
        } finally {
            config.addProperty("homeVersion", 2)
        }
    }

    /** Refused, the splash records the refusal as the consent, stays open and shows its toast. */
    @Test
    fun refusedItStaysAndShowsItsToast() {
        shadowOf(app).denyPermissions(*basic)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val handler = Robolectric.buildActivity(ResultHandlerActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idle()
        handler.onRequestPermissionsResult(17, basic, IntArray(basic.size) { PackageManager.PERMISSION_DENIED })
        idle()
        // The settings offer that follows a refusal, declined.
        val dialog = handler.supportFragmentManager.fragments.last() as DialogFragment
        dialog.requireView().findViewById<TextView>(R.id.privacy_dialog_operate_one_btn).performClick()
        idle()

        assertFalse(splash.isFinishing)
        assertEquals(AuthState.DENIED, ZZPrivacyPolicy.authState)
        val opened = generateSequence { shadowOf(splash).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(opened.toString(), opened.contains(HomeActivity::class.java.name) || opened.contains(MainActivity::class.java.name))
        assertEquals("请务必授予基础权限，否则无法正常进入使用", ShadowToast.getTextOfLatestToast())
    }

    /** Opens the launcher screen and returns the class of the screen it opens next. */
    private fun openSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }
}
