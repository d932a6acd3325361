package com.welbelix.supermancall.features.im.chat

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.socket.message.CmdTable
import com.ralsavex.im.module.data.pb.CZZSendMsgNotify
import com.ralsavex.im.module.data.pb.CZZSendMsgReq
import com.ralsavex.im.sdk.uikit.ImPeer
import com.ralsavex.im.sdk.uikit.findText
import com.ralsavex.im.sdk.uikit.waitFor
import com.ralsavex.im.sdk.uikit.withAppUser
import com.welbelix.supermancall.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandIn

/** Route im/chat: the app's user chats with 20004 (im.json) through the IM stand-in server. */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so that every message of the list is laid out
@Config(qualifiers = "w360dp-h2000dp")
class ChatActivityTest {

    /** Each shown row's text and its delivery label. */
    private fun rows(list: RecyclerView) = list.children.map {
        it.findViewById<TextView>(R.id.label)?.text?.toString() to it.findViewById<TextView>(R.id.delivery_status)?.text?.toString()
    }.toList()

    /** Clicks [view] or the nearest parent that takes clicks. */
    private fun click(view: View) {
        var v = view
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /** The app's user 20001 opens route im/chat?chatUserid=20004 while 20004 is online. */
    private fun chatWith20004(block: (ChatActivity, ImPeer) -> Unit) {
        val im = StandIn.start().im
        withAppUser(im, 20001, "张师傅") {
            ImPeer(im.host(), im.port(), 20004, "ppu-20004").use { peer ->
                val app = RuntimeEnvironment.getApplication()
                val chat = Robolectric.buildActivity(ChatActivity::class.java,
                    Intent(app, ChatActivity::class.java).putExtra("chatUserid", "20004")).setup().get()
                block(chat, peer)
            }
        }
    }

    @Test
    fun historyLoadsAndATypedTextIsSentAndShown() {
        chatWith20004 { chat, peer ->
            val list = chat.findViewById<RecyclerView>(R.id.chat_messages)
            // im.json: 20001 wrote to 20004 before
            waitFor("history") { rows(list).any { it.first == "您好，今天能上门吗" } }

            chat.findViewById<EditText>(R.id.input_edit_text).setText("马上到")
            chat.findViewById<Button>(R.id.action_send).performClick()
            val got = CZZSendMsgNotify.ADAPTER.decode(peer.push(CmdTable.CHAT_MESSAGE).protocol_content)
            assertTrue(got.msg_data, got.msg_data!!.contains("马上到"))
            waitFor("sent and shown") { rows(list).contains("马上到" to "未读") }
        }
    }

    /** 20031 wrote 45 messages before the app's user 20030 came; on a phone-sized screen, scrolling to the top loads the older pages, down to the first. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun scrollingToTheTopLoadsTheOlderPages() {
        val im = StandIn.start().im
        val first = System.currentTimeMillis()
        ImPeer(im.host(), im.port(), 20031, "ppu-20031").use { peer ->
            for (n in 1..45) peer.request(CmdTable.SEND_MSG, CZZSendMsgReq(20031L, 20030L, 1,
                "<msg n=\"周师傅\"><text c=\"第${n}条\"/></msg>", System.currentTimeMillis(), first + n, null, 0))
        }
        withAppUser(im, 20030, "李师傅") {
            val app = RuntimeEnvironment.getApplication()
            val chat = Robolectric.buildActivity(ChatActivity::class.java,
                Intent(app, ChatActivity::class.java).putExtra("chatUserid", "20031")).setup().get()
            val list = chat.findViewById<RecyclerView>(R.id.chat_messages)
            waitFor("the newest page") { rows(list).any { it.first == "第45条" } }
            waitFor("the first message") { list.scrollToPosition(0); rows(list).any { it.first == "第1条" } }
        }
    }

    /** The pickup-order card, the quick replies (listed, sent, added) and a location message. */
    @Test
    fun theChatsExtrasWork() {
        chatWith20004 { chat, peer ->
            val screen = { chat.window.decorView }
            // im.json: 20001's order with 20004
            waitFor("order card") { findText(screen(), "华为 Mate 40 256G") != null }

            chat.findViewById<View>(R.id.acton_quick_reply).performClick()
            waitFor("quick replies") { findText(screen(), "我大约十分钟后到") != null }
            click(findText(screen(), "我大约十分钟后到")!!)
            val got = CZZSendMsgNotify.ADAPTER.decode(peer.push(CmdTable.CHAT_MESSAGE).protocol_content)
            assertTrue(got.msg_data, got.msg_data!!.contains("我大约十分钟后到"))

            click(chat.findViewById(R.id.root_layout))
            val sheet = { ShadowDialog.getLatestDialog()?.window?.decorView }
            waitFor("add sheet") { sheet()?.findViewById<EditText>(R.id.edit_text) != null }
            sheet()!!.findViewById<EditText>(R.id.edit_text).setText("请把旧手机准备好")
            sheet()!!.findViewById<View>(R.id.send_text).performClick()
            waitFor("added") { findText(screen(), "请把旧手机准备好") != null }

            // im.json: 20001 sent 20004 a location
            chat.findViewById<View>(R.id.acton_quick_reply).performClick()
            waitFor("location message") { findText(screen(), "中关村") != null }
        }
    }
}
