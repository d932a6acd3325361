package com.ralsavex.im.sdk.uikit

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.im.notify3.ChatMessageHandler
import app.im.response.AckMsgResponse
import app.im.response.BaseResponse2
import app.im.response.SendMsgNotify
import app.socket.message.CmdTable
import com.ralsavex.im.module.data.pb.CZZSendMsgNotify
import com.ralsavex.im.module.interf.IException
import com.ralsavex.im.module.conversation.dp.ConversationSendMsgReq
import com.ralsavex.im.module.data.pb.CZZMsgBackwardNotify
import com.ralsavex.im.module.data.pb.CZZSendMsgReq
import com.ralsavex.im.sdk.uikit.c2c.contact.data.ContactRepository
import com.welbelix.supermancall.R
import com.welbelix.supermancall.features.im.chat.ChatActivity
import com.welbelix.supermancall.features.im_faq.FaqChatActivity
import h.d0.j.b.c.manager.MessageDaoMgr
import im.common.ImHelper
import im.service.registry.ImCallback
import im.socket.request.MsgReadedRequest
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandIn
import java.util.concurrent.atomic.AtomicBoolean

/** The pushes to the app's user 20005: recall, unread reset, and the system notification of a chat or consultation message. */
@OptIn(DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ChatPushesTest {
    private val im = StandIn.start().im

    private fun send(peer: ImPeer, clientMsgId: Long, text: String) =
        peer.request(CmdTable.SEND_MSG, CZZSendMsgReq(peer.uid, 20005L, 1, "<msg n=\"孙师傅\"><text c=\"$text\"/></msg>",
            System.currentTimeMillis(), clientMsgId, null, 0))

    @Test
    fun aRecalledMessageIsMarkedRecalledInTheReceiversDatabase() {
        withAppUser(im, 20005, "王师傅") {
            ImPeer(im.host(), im.port(), 20007, "ppu-20007").use { peer ->
                val id = System.currentTimeMillis()
                send(peer, id, "地址发错了")
                waitFor("received") { MessageDaoMgr.getInstance().queryByClientId(id)?.textContent == "地址发错了" }

                peer.request(CmdTable.BACKWARD, CZZMsgBackwardNotify(20007L, id))
                waitFor("recalled") { MessageDaoMgr.getInstance().queryByClientId(id)?.isBackward == true }
            }
        }
    }

    /** The server delivers a message again when its acknowledgement was lost; the copy is acknowledged too. */
    @Test
    fun aMessageDeliveredAgainIsAcknowledgedAgain() {
        withAppUser(im, 20005, "王师傅") {
            ImPeer(im.host(), im.port(), 20007, "ppu-20007").use { peer ->
                val id = System.currentTimeMillis()
                send(peer, id, "收到请回")
                waitFor("received") { MessageDaoMgr.getInstance().queryByClientId(id) != null }
                val stored = MessageDaoMgr.getInstance().queryByClientId(id)!!

                val handler = ChatMessageHandler.getInstance()
                val ack = handler.listener
                val acked = AtomicBoolean()
                handler.listener = object : ImCallback<AckMsgResponse> {
                    override fun onResult(response: BaseResponse2?): Boolean = false.also { acked.set(true) }
                    override fun onError(exception: IException?) {}
                }
                try {
                    handler.handleData(SendMsgNotify().apply {
                        response = CZZSendMsgNotify(20007L, 20005L, 1, stored.originalContent, stored.time, id, stored.serverId)
                    })
                    waitFor("the server's answer to the acknowledgement") { acked.get() }
                } finally {
                    handler.listener = ack
                }
            }
        }
    }

    /** 20008 wrote while the user was away; the user's read of that chat comes back as an unread reset. */
    @Test
    fun theServersUnreadResetClearsTheContactsUnreadCount() {
        ImPeer(im.host(), im.port(), 20008, "ppu-20008").use { peer ->
            val first = System.currentTimeMillis()
            send(peer, first, "在吗")
            send(peer, first + 1, "回个电话")
            withAppUser(im, 20005, "王师傅") {
                val contacts = GlobalScope.async(Dispatchers.IO) { ContactRepository().getContacts(Long.MAX_VALUE, 20) }
                waitFor("contacts") { contacts.isCompleted }
                assertEquals(2, contacts.getCompleted().getOrThrow().single { it.uid == 20008L }.unreadCount)

                MsgReadedRequest().apply { toUid = 20008; uid = 20005 }.send()
                waitFor("unread reset") { ImHelper.getUnreadCountCache().getUnreadCount(20008L) == 0 }
            }
        }
    }

    /** The notification shown (with no activity in front) for the message [sendIt] has the peer send. */
    private fun notified(sendIt: () -> Unit): Notification {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // the keep-alive service's foreground notice, posted since the App's start, aside
        val posted = { shadowOf(manager).allNotifications.filter { it.channelId != "SuperCallService_channel_foreground" } }
        sendIt()
        waitFor("notification") { posted().isNotEmpty() }
        return posted().single()
    }

    @Test
    fun aMessageInTheBackgroundNotifiesAndTheTapOpensTheChat() {
        withAppUser(im, 20005, "王师傅") {
            ImPeer(im.host(), im.port(), 20007, "ppu-20007").use { peer ->
                val shown = notified { send(peer, System.currentTimeMillis(), "师傅几点到") }
                assertEquals("孙师傅", shown.extras.getCharSequence("android.title").toString())
                assertEquals("师傅几点到", shown.extras.getCharSequence("android.text").toString())

                // The tap opens route im/chat with the sender, whose message the chat shows
                shown.contentIntent.send()
                val app = RuntimeEnvironment.getApplication()
                val opened = shadowOf(app).nextStartedActivity
                assertEquals(ChatActivity::class.java.name, opened.component!!.className)
                val chat = Robolectric.buildActivity(ChatActivity::class.java, opened).setup().get()
                waitFor("the chat") { findText(chat.findViewById<RecyclerView>(R.id.chat_messages), "师傅几点到") != null }
            }
        }
    }

    @Test
    fun aConsultationMessageInTheBackgroundNotifiesAndTheTapOpensTheConsultation() {
        withAppUser(im, 20005, "王师傅") {
            im.openConversation(9005, listOf(20005L, 30001L))
            ImPeer(im.host(), im.port(), 30001, "ppu-30001").use { trainer ->
                val shown = notified {
                    trainer.request(CmdTable.CONVERSATION_SEND_MSG, ConversationSendMsgReq(30001L, 9005L, System.currentTimeMillis(),
                        System.currentTimeMillis(), "<msg n=\"答疑老师\"><text c=\"请上传检测照片\"/></msg>", FaqChatActivity.FAQ_BIZ))
                }
                assertEquals("请上传检测照片", shown.extras.getCharSequence("android.text").toString())

                shown.contentIntent.send()
                val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                assertEquals(FaqChatActivity::class.java.name, opened.component!!.className)
            }
        }
    }
}
