package com.ralsavex.im.sdk.uikit.c2c.chat

import android.content.Intent
import app.socket.message.CmdTable
import com.ralsavex.im.module.data.pb.CZZSendMsgReq
import com.ralsavex.im.sdk.uikit.ImPeer
import com.ralsavex.im.sdk.uikit.findText
import com.ralsavex.im.sdk.uikit.waitFor
import com.ralsavex.im.sdk.uikit.withAppUser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIn

/** The simple chat page (a contact's tap opens it) names the peer and shows what the peer sends while it is open. */
@RunWith(RobolectricTestRunner::class)
class SimpleChatActivityTest {

    @Test
    fun thePeersMessageAppearsWhileTheChatIsOpen() {
        val im = StandIn.start().im
        withAppUser(im, 20004, "赵师傅") {
            ImPeer(im.host(), im.port(), 20002, "ppu-20002").use { peer ->
                // What ContactClickListener starts for a contact
                val app = RuntimeEnvironment.getApplication()
                val chat = Robolectric.buildActivity(SimpleChatActivity::class.java,
                    Intent(app, SimpleChatActivity::class.java).putExtra("chatUserid", 20002L)).setup().get()
                waitFor("the peer's name") { findText(chat.window.decorView, "李师傅") != null }
                peer.request(CmdTable.SEND_MSG, CZZSendMsgReq(20002L, 20004L, 1, "<msg n=\"李师傅\"><text c=\"师傅到哪了\"/></msg>",
                    System.currentTimeMillis(), 88L, null, 0))
                waitFor("the pushed message") { findText(chat.window.decorView, "师傅到哪了") != null }
            }
        }
    }
}
