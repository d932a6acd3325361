package com.welbelix.supermancall.features.main

import android.os.Looper
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.welbelix.supermancall.R
import com.welbelix.supermancall.core.update.InstallApkActivity
import com.welbelix.supermancall.core.user.Role
import com.welbelix.supermancall.core.user.UserManager
import com.welbelix.supermancall.databinding.ActivityNewMainNewBindingImpl
import com.welbelix.supermancall.features.home.HomeActivity
import com.welbelix.supermancall.features.login.LoginActivity
import com.welbelix.supermancall.features.webview.BaseWebViewActivity
import com.welbelix.supermancall.features.webview.BaseWebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartProgram
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.views

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * From the program's start, a station master's login on the login page opens Main, which loads their user info,
     * links, business data and init config; the drawer's links open their pages; the order code refreshes; switching
     * to engineer (role 4) moves to Home.
     */
    @Test
    fun mainLoadsTheUsersDataAndSwitchingToEngineerMovesToHome() {
        // A new user: no one logged in (an earlier test's login outlives its App in UserManager)
        UserManager.logout()
        val start = StartProgram().apply { start() }
        val login = start.screen as LoginActivity
        login.supportFragmentManager.fragments.filterIsInstance<BaseWebViewFragment>().first { it.view != null }.webContainerLayout.call("up_saveLoginInfo",
            """{"callback":"cb","token":"token-engineer-1001","roleId":3,"ppu":"ppu-1001","uid":1001,"adminId":1001,"adminName":"王师傅"}""")
        start.goOn()

        val main = start.screens.filterIsInstance<MainActivity>().single()
        idleUntil { main.state.userInfo.value != null && main.state.uiState.value != null && main.state.stationState.value != null && main.state.initConfig.value != null }
        // Main's update check: the newer version downloads and its install screen opens
        idleUntil { start.screens.any { it is InstallApkActivity } || shadowOf(main).peekNextStartedActivity()?.component?.className == InstallApkActivity::class.java.name }

        assertEquals(listOf("王师傅", 3), main.state.userInfo.value!!.let { listOf(it.adminName, it.currentRoleId) })
        assertEquals("https://m.market.example/qtapp/settings", main.state.stationState.value!!.settingsUrl)
        assertEquals(2, main.state.uiState.value!!.waitAssignOrderCount)
        assertEquals(3, main.state.initConfig.value!!.initSetupList!!.size)

        val drawer = views(main.window.decorView).filterIsInstance<DrawerItemView>()
        drawer.first { it.title == "设置" }.performClick()
        drawer.first { it.title == "反馈" }.performClick()
        val pages = generateSequence { shadowOf(main).nextStartedActivity }
            .filter { it.component?.className == BaseWebViewActivity::class.java.name }.map { it.getStringExtra("browserURL") }.toSet()
        assertEquals(setOf("https://m.market.example/qtapp/settings", "https://m.market.example/qtapp/feedback"), pages)

        val bar = DataBindingUtil.findBinding<ActivityNewMainNewBindingImpl>(main.findViewById(R.id.order_take_code))!!
        for (button in listOf(bar.loginText, bar.statusText)) {
            val before = main.state.dialogEvent.value?.verificationCode
            button.performClick()
            idleUntil { main.state.dialogEvent.value?.verificationCode.let { it != null && it != before } }
            assertEquals(main.state.dialogEvent.value!!.verificationCode, bar.labelThree.text.toString())
            // The code lasts 1800 s: the countdown's first tick shows it in whole minutes.
            val left = main.findViewById<TextView>(R.id.order_take_code).text.toString()
            assertTrue(left, left in listOf("下单码30分钟后失效", "下单码29分钟后失效"))
        }
        // Its last minute shows as one, then the code has expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1_770))
        assertEquals("下单码1分钟后失效", main.findViewById<TextView>(R.id.order_take_code).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals("下单码已过期", main.findViewById<TextView>(R.id.order_take_code).text.toString())

        SwitchIdentityDialogHandler(main).invoke(Role("4", "工程师"))
        idleUntil { main.isFinishing }
        assertEquals(4, UserManager.loginState.value.userInfo!!.roleId)
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(opened.toString(), HomeActivity::class.java.name in opened)
        UserManager.logout()
    }
}
