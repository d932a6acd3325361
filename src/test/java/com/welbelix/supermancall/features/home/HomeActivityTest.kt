package com.welbelix.supermancall.features.home

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.common.ToastUtil
import com.ralsavex.im.sdk.uikit.awaitLoginStateCollectors
import com.ralsavex.module.pelvavan.business.index.CheckIndexActivity
import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import com.welbelix.supermancall.common.dialog.UnReadMessageDialog
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.core.GlobalInfoViewModel
import com.welbelix.supermancall.core.notification.AppNotificationFetcher
import com.welbelix.supermancall.core.notification.NoticeItem
import com.welbelix.supermancall.core.user.UserManager
import com.welbelix.supermancall.features.login.LoginActivity
import com.welbelix.supermancall.features.webview.BaseWebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import webview.container.bridge.call
import webview.container.bridge.fetchWhitelist
import webview.container.bridge.idleUntil

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val loginInfo = """{"callback":"cb","token":"token-engineer-1001","roleId":4,"ppu":"ppu-1001","uid":1001,"adminId":1001,"adminName":"王师傅"}"""

    /** The engineer logs out at each test's end, and the IM session the login opened ends before the next test's App starts. */
    @After
    fun logOut() {
        UserManager.logout()
        awaitLoginStateCollectors()
    }

    /** Not logged in, Home opens the login page the common config names; the page's saved login info logs in and Home goes on. */
    @Test
    fun homeSendsTheUserToTheLoginPageWhoseSavedLoginLogsIn() {
        val home = logInFromHome { page ->
            assertTrue(shadowOf(page.webView).lastLoadedUrl.startsWith("https://m.market.example/qtapp/login?needHideHead=3"))
            assertEquals("https://m.market.example/qtapp/login?needHideHead=3", ToastUtil.getInstance().getString("login_url_cache_key", null))
        }

        val user = UserManager.loginState.value.userInfo!!
        assertEquals(listOf("token-engineer-1001", 4, 1001, "王师傅"), listOf(user.token, user.roleId, user.adminId, user.adminName))
        // Home's wait resumed: an engineer (role 4) stays on Home, which loads its tabs.
        idleUntil { shownTab(home) != null }
        assertTrue(!home.isFinishing)
    }

    /** Logged in, Home shows the entry list's tabs as H5 pages, and a page's switchHomeTab switches them. */
    @Test
    fun theEntryListsTabsShowAndSwitchHomeTabSwitches() {
        val home = logInFromHome {}
        idleUntil { shownTab(home) != null }
        assertEquals("https://m.market.example/qtapp/orders", shownTab(home)!!.arguments?.getString("browserURL"))
        val texts = ArrayList<String>().also { collectText(home.window.decorView, it) }
        assertTrue(texts.toString(), texts.containsAll(listOf("订单", "消息", "我的")))

        val answer = shownTab(home)!!.webContainerLayout.call("switchHomeTab", """{"callback":"cb","type":"mine"}""")
        assertTrue(answer, answer!!.contains("切换成功"))
        assertEquals("https://m.market.example/qtapp/mine", shownTab(home)!!.arguments?.getString("browserURL"))
        assertTrue(shownTab(home)!!.webContainerLayout.call("switchHomeTab", """{"callback":"cb","type":"absent"}""")!!.contains("切换失败"))
    }

    /** The notice fetcher's pop-up notice (function code 8) shows as an unread-notice dialog on Home. */
    @Test
    fun anUnreadNoticeShowsItsDialogOnHome() {
        val home = logInFromHome {}
        idleUntil { shownTab(home) != null }
        // The fetcher serves the process's one App from the first start on; the test JVM makes an App
        // per test, so this test's App starts it over as App.onCreate does (a start fetches at once).
        // The same fetch hands VoiceManager a voice notice, which would still be playing after the test:
        // it runs at 2 a.m., in VoiceManager's quiet hours, where the notice ends at once unplayed.
        val zone = TimeZone.getDefault()
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(SimpleTimeZone((Math.floorMod(2 - utcHour + 12, 24) - 12) * 3_600_000, "Night"))
        val app = RuntimeEnvironment.getApplication() as App
        AppNotificationFetcher.started.set(false)
        AppNotificationFetcher.start(app, ViewModelProvider(app)[GlobalInfoViewModel::class.java])
        try {
            idleUntil { home.supportFragmentManager.findFragmentByTag("服务规范已更新") != null }
            val dialog = home.supportFragmentManager.findFragmentByTag("服务规范已更新") as UnReadMessageDialog
            idleUntil { dialog.dialog?.isShowing == true }
            val texts = ArrayList<String>().also { collectText(dialog.requireView(), it) }
            assertTrue(texts.toString(), texts.containsAll(listOf("系统公告", "服务规范已更新")))
        } finally {
            UserManager.logout()
            TimeZone.setDefault(zone)
        }
    }

    /** A notice that comes while Home is in the background waits, and its dialog shows once Home is back. */
    @Test
    fun aNoticeThatComesWhileHomeIsAwayShowsWhenItIsBack() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home.pause().stop().saveInstanceState(Bundle())
        val app = RuntimeEnvironment.getApplication() as App
        ViewModelProvider(app)[GlobalInfoViewModel::class.java].noticesFlow.value = listOf(NoticeItem(message = "系统升级"))
        idleUntil(1_000) { false }
        assertEquals(null, home.get().supportFragmentManager.findFragmentByTag("系统升级"))
        home.restart().resume()
        idleUntil { home.get().supportFragmentManager.findFragmentByTag("系统升级") != null }
        assertTrue(home.get().supportFragmentManager.findFragmentByTag("系统升级") is UnReadMessageDialog)
    }

    /** Home's check without an appointment starts the check for the logged-in engineer: the check page opens. */
    @Test
    fun theCheckWithoutAnAppointmentOpensTheCheckPage() {
        val home = logInFromHome {}
        idleUntil { shownTab(home) != null }
        try {
            shownTab(home)!!.webContainerLayout.call("up_startCheckNoAppointment", """{"callback":"cb"}""", millis = 1_000)
            idleUntil { MCS.instance.initData != null }
            val opened = generateSequence { shadowOf(home).nextStartedActivity }.map { it.component?.className }.toList()
            assertTrue(opened.toString(), CheckIndexActivity::class.java.name in opened)
            assertEquals(listOf("999", "1001", "王师傅"), MCS.instance.initData!!.run { listOf(t, adminId, adminName) })
        } finally {
            if (MCS.instance.initData != null) MCS.instance.onComplete()
            UserManager.logout()
        }
    }

    /** Opens Home logged out, follows it to the login page and saves the engineer's login there. */
    private fun logInFromHome(onLoginPage: (WebContainerLayout) -> Unit): HomeActivity {
        UserManager.logout()
        fetchWhitelist()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idleUntil(5_000) { false }
        var next = shadowOf(home).nextStartedActivity
        while (next != null && next.component?.className != LoginActivity::class.java.name) {
            next = shadowOf(home).nextStartedActivity
        }
        val login = Robolectric.buildActivity(LoginActivity::class.java, next!!).setup().get()
        idleUntil { loginPage(login)?.let { shadowOf(it.webView).lastLoadedUrl } != null }
        val page = loginPage(login)!!
        onLoginPage(page)
        page.call("up_saveLoginInfo", loginInfo)
        return home
    }

    private fun loginPage(login: Activity): WebContainerLayout? =
        ((login as LoginActivity).supportFragmentManager.fragments.firstOrNull { it is BaseWebViewFragment && it.view != null } as BaseWebViewFragment?)?.webContainerLayout

    private fun shownTab(home: HomeActivity): BaseWebViewFragment? =
        home.supportFragmentManager.fragments.filterIsInstance<BaseWebViewFragment>().firstOrNull { it.isAdded && !it.isHidden && it.view != null }

    private fun collectText(view: View, into: MutableList<String>) {
        if (view is TextView) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectText(view.getChildAt(i), into)
    }
}
