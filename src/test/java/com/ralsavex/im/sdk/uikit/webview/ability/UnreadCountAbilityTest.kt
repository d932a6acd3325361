package com.ralsavex.im.sdk.uikit.webview.ability

import app.socket.message.CmdTable
import com.ralsavex.im.module.data.pb.CZZSendMsgReq
import com.ralsavex.im.sdk.uikit.ImPeer
import com.ralsavex.im.sdk.uikit.withAppUser
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage

/** A web page observes the unread count (observeUnreadCount) while a fresh install's user logs in. */
@RunWith(RobolectricTestRunner::class)
class UnreadCountAbilityTest {

    @Test
    fun afterLoginTheCountIsTheWaitingMessagesAndFollowsANewOne() {
        val im = StandIn.start().im
        ImPeer(im.host(), im.port(), 20042, "ppu-20042").use { peer ->
            val send = { n: Int ->
                peer.request(CmdTable.SEND_MSG, CZZSendMsgReq(20042L, 20041L, 1, "<msg n=\"吴师傅\"><text c=\"第${n}条\"/></msg>",
                    System.currentTimeMillis(), System.currentTimeMillis() + n, null, 0))
            }
            for (n in 1..3) send(n)
            val page = openPage("https://m.service.example/page/qtapp/orderDetail")
            page.call("observeUnreadCount", """{"callback":"cb"}""")
            val lastJs = { shadowOf(page.webView).lastEvaluatedJavascript.orEmpty() }
            withAppUser(im, 20041, "钱师傅") {
                idleUntil(10_000) { lastJs().contains("\"unreadCount\":3") }
                assertTrue(lastJs(), lastJs().contains("\"unreadCount\":3"))
                send(4)
                idleUntil(10_000) { lastJs().contains("\"unreadCount\":4") }
                assertTrue(lastJs(), lastJs().contains("\"unreadCount\":4"))
            }
        }
    }
}
