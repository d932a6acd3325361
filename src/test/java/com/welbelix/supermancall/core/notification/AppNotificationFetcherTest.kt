package com.welbelix.supermancall.core.notification

import android.app.NotificationManager
import com.welbelix.supermancall.core.hardware.voice.Midday
import com.welbelix.supermancall.core.user.UserManager
import com.welbelix.supermancall.features.webview.BaseWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import standin.http.UpdateEndpoints
import webview.container.bridge.idleUntil

@RunWith(RobolectricTestRunner::class)
class AppNotificationFetcherTest {

    @get:Rule val midday = Midday()

    /** The fetcher the App starts polls the notice list once a user is logged in: notices post system notifications whose tap opens their page, and the voice notice reports its broadcast's start and end. */
    @Test
    fun loggedInTheStartedFetcherPostsTheNoticesAndReportsTheBroadcast() {
        StandIn.start()
        val reports = UpdateEndpoints.REPORTS.size
        val notices = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        UserManager.loginStateFlow.value = UserManager.LoginState(UserManager.UserInfo("token-1", "ppu-1001", 1001, 4, 1001, "王师傅"))
        try {
            val broadcast = { UpdateEndpoints.REPORTS.drop(reports).filter { it["messageId"] == "1002" }.map { it["report"] } }
            // the keep-alive service's foreground notice, posted since the App's start, aside
            val posted = { notices.allNotifications.filter { it.channelId != "SuperCallService_channel_foreground" } }
            idleUntil(45_000) { posted().size >= 2 && broadcast().contains("endBroadcast") }

            assertEquals(listOf("新订单", "上门提醒"), posted().map { it.extras.getString("android.title") })
            val tap = shadowOf(notices.getNotification(1001).contentIntent).savedIntent
            assertEquals(BaseWebViewActivity::class.java.name, tap.component!!.className)
            assertEquals("https://m.example/order/1001", tap.getStringExtra("browserURL"))
            assertEquals(listOf("startBroadcast", "endBroadcast"), broadcast().take(2))
        } finally {
            UserManager.logout()
        }
    }
}
