package app.im.bridge.chat

import org.junit.Assert.assertTrue
import com.ralsavex.im.sdk.uikit.withAppUser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn
import webview.container.bridge.call
import webview.container.bridge.openPage

/** A web page's chat-history call refuses a user id that is no number (getChatMsgList); the page observes the total unread count (observeUnreadCount). */
@RunWith(RobolectricTestRunner::class)
class ChatMsgBridgeTest {

    @Test
    fun aBadUserIdIsRefusedAndTheUnreadCountIsObserved() {
        val im = StandIn.start().im
        withAppUser(im, 20004, "赵师傅") {
            val page = openPage("https://m.service.example/page/qtapp/orderDetail")
            assertTrue(page.call("getChatMsgList", """{"callback":"cb","userId":"abc"}""")!!.contains("userId不合法"))
            val unread = page.call("observeUnreadCount", """{"callback":"cb"}""")!!
            assertTrue(unread, Regex("unreadCount[^0-9]*[0-9]+").containsMatchIn(unread))
        }
    }
}
