package app.im.bridge.chat

import org.junit.Assert.assertTrue
import com.ralsavex.im.sdk.uikit.withAppUser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn
import webview.container.bridge.call
import webview.container.bridge.openPage

/** A web page reads the chat history with a user (getChatMsgList) and the total unread count (observeUnreadCount). */
@RunWith(RobolectricTestRunner::class)
class ChatMsgBridgeTest {

    @Test
    fun thePageGetsTheChatHistoryAndTheUnreadCount() {
        val im = StandIn.start().im
        withAppUser(im, 20004, "赵师傅") {
            val page = openPage("https://m.service.example/page/qtapp/orderDetail")
            // im.json: 20001 wrote to 20004
            val history = page.call("getChatMsgList", """{"callback":"cb","userId":"20001","size":20}""")!!
            assertTrue(history, history.contains("17000000000301001"))
            assertTrue(page.call("getChatMsgList", """{"callback":"cb","userId":"abc"}""")!!.contains("userId不合法"))
            val unread = page.call("observeUnreadCount", """{"callback":"cb"}""")!!
            assertTrue(unread, Regex("unreadCount[^0-9]*[0-9]+").containsMatchIn(unread))
        }
    }
}
