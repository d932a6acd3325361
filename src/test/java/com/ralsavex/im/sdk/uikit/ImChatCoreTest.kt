package com.ralsavex.im.sdk.uikit

import app.socket.message.CmdTable
import com.ralsavex.im.module.data.pb.CZZSendMsgNotify
import com.ralsavex.im.module.data.pb.CZZSendMsgReq
import com.ralsavex.im.sdk.uikit.c2c.chat.data.ChatMsgRepository
import h.d0.j.b.c.manager.MessageDaoMgr
import im.message.builder.MessageBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class ImChatCoreTest {

    @Test
    fun twoUsersExchangeTextMessages() {
        val im = StandIn.start().im
        withAppUser(im, 20004, "赵师傅") {
            ImPeer(im.host(), im.port(), 20002, "ppu-20002").use { peer ->
                val repository = ChatMsgRepository()
                val id = repository.createMessage(MessageBuilder().apply { targetUid = 20002; textContent = "你好"; fromName = "赵师傅" })
                repository.resendMessage(id)
                val got = CZZSendMsgNotify.ADAPTER.decode(peer.push(CmdTable.CHAT_MESSAGE).protocol_content)
                assertEquals(20004L, got.from_uid)
                assertTrue(got.msg_data, got.msg_data!!.contains("你好"))
                waitFor("sent status") { MessageDaoMgr.getInstance().queryByClientId(id)?.sendStatus == 4 }

                peer.request(CmdTable.SEND_MSG, CZZSendMsgReq(20002L, 20004L, 1, "<msg n=\"李师傅\"><text c=\"收到\"/></msg>",
                    System.currentTimeMillis(), 42L, null, 0))
                waitFor("reply stored") { MessageDaoMgr.getInstance().queryByClientId(42L)?.textContent == "收到" }
            }
        }
    }
}
