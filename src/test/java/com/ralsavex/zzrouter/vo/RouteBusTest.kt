package com.ralsavex.zzrouter.vo

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.ralsavex.module.privacy.permission.resulthandler.ResultHandlerActivity
import app.router.RouteCallback
import app.util3.AppUtils
import com.welbelix.supermancall.features.im.chat.ChatActivity
import com.welbelix.supermancall.features.webview.BaseWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class RouteBusTest {
    private val outcomes = ArrayList<Any>()
    private val callback = object : RouteCallback {
        override fun onRouteFinished(bus: RouteBus) { outcomes.add("finished") }
        override fun onRouteError(bus: RouteBus, errorCode: Int) { outcomes.add(errorCode) }
    }

    /** The activities host started, less the permission request the app's foreground watcher may start. */
    private fun started(host: FragmentActivity): List<Intent> = generateSequence { shadowOf(host).nextStartedActivity }
        .filter { it.component?.className != ResultHandlerActivity::class.java.name }.toList()

    /** The routes the started app registers open their screens: a contact's im/chat with its user id, a core/web/jump string's page. */
    @Test
    fun theAppsRoutesOpenTheirScreens() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        RouteBus().setTradeLine("im").setPageType("chat").setAction("jump").putParams("chatUserid", 1001L)
            .setCallback(callback).navigation(host)
        val chatIntent = started(host).first()
        assertEquals(ChatActivity::class.java.name, chatIntent.component?.className)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, chatIntent).setup().get()
        assertEquals(1001L, chat.chatUserid)
        assertFalse(chat.isFinishing)

        val url = "https://m.market.example/qtapp/help"
        AppUtils.parseRouteString("ralsavex://jump/core/web/jump?url=" + URLEncoder.encode(url, "UTF-8"))
            .setCallback(callback).navigation(host)
        val web = started(host).first()
        assertEquals(BaseWebViewActivity::class.java.name, web.component?.className)
        assertEquals(url, web.getStringExtra("browserURL"))
        assertEquals(listOf<Any>("finished", "finished"), outcomes)
    }

    /** A route opened from the app's own context with flags of its own (clear-top) still starts its screen in a new task. */
    @Test
    fun aRouteWithItsOwnFlagsOpensFromTheAppsContext() {
        RouteBus().setTradeLine("im").setPageType("chat").setAction("jump").putParams("chatUserid", 1001L)
            .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setCallback(callback).navigation(AppUtils.fallbackContext)
        val flags = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.flags
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        assertEquals(listOf<Any>("finished"), outcomes)
    }

    /** A route no page answers, another authority and another action each fail with their own code and open nothing. */
    @Test
    fun routesThatCannotBeServedFailWithTheirCodes() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        for (route in listOf("ralsavex://jump/im/nowhere/jump", "ralsavex://open/im/chat/jump", "ralsavex://jump/im/chat/open")) {
            AppUtils.parseRouteString(route).setCallback(callback).navigation(host)
        }
        assertEquals(listOf<Any>(-2, -3, -7), outcomes)
        assertEquals(listOf<Intent>(), started(host))
    }
}
