package com.ralsavex.im.sdk.uikit

import app.socket.message.CmdTable
import com.ralsavex.im.module.data.pb.CZZMsgReadedReq
import com.ralsavex.im.module.data.pb.CZZSendMsgNotify
import com.ralsavex.im.sdk.uikit.c2c.UnreadCountRepository
import com.ralsavex.im.sdk.uikit.c2c.chat.data.ChatMsgRepository
import com.ralsavex.im.sdk.uikit.c2c.contact.data.ContactRepository
import h.d0.j.b.c.manager.MessageDaoMgr
import im.common.ImHelper
import im.login.AccountHolder
import im.message.builder.MessageBuilder
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** The session's pushes and syncs, each through the client's own handlers against the stand-in IM server. */
@OptIn(DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ImSessionPushesTest {
    private val im = StandIn.start().im

    private fun login(ppu: String, uid: Long): Boolean {
        awaitLoginStateCollectors()
        val login = GlobalScope.async(Dispatchers.IO) { ImUiKit.login(ppu, uid, im.host(), im.port(), "test") }
        waitFor("login") { login.isCompleted }
        return login.getCompleted()
    }

    /** Ends whatever a test left behind, a refused login's retries included, so the next test starts clean. */
    @After
    fun tearDown() {
        val cancel = GlobalScope.async(Dispatchers.IO) { ImHelper.getLoginProxy().cancel() }
        waitFor("session ended") { cancel.isCompleted && !im.isOnline(20001) && !ConnectionStatusRepository.connectionState.value.online }
    }

    @Test
    fun aWrongPpuIsRefusedAndLeavesTheUserLoggedOut() {
        assertFalse(login("ppu-wrong", 20001))
        assertFalse(AccountHolder.getInstance().loggedIn)
        assertFalse(im.isOnline(20001))
    }

    @Test
    fun loggingInElsewhereKicksTheAppOut() {
        assertTrue(login("ppu-20001", 20001))
        ImPeer(im.host(), im.port(), 20001, "ppu-20001").use {
            waitFor("kick-out logout") {
                !AccountHolder.getInstance().loggedIn && !ConnectionStatusRepository.connectionState.value.online
            }
        }
    }

    @Test
    fun recentContactsAndUnreadCountsComeFromTheServer() {
        assertTrue(login("ppu-20001", 20001))
        val contacts = GlobalScope.async(Dispatchers.IO) { ContactRepository().getContacts(Long.MAX_VALUE, 20) }
        waitFor("contacts") { contacts.isCompleted }
        val list = contacts.getCompleted().getOrThrow()
        val peer = list.single { it.uid == 20002L }
        // im.json: 20002 sent two messages to 20001 and 20001 has read none of them
        assertEquals(2, peer.unreadCount ?: -1)
        waitFor("unread total") { UnreadCountRepository.currentTotal() == 2 }
    }

    @Test
    fun thePeerReadingMarksSentMessagesRead() {
        assertTrue(login("ppu-20001", 20001))
        ImPeer(im.host(), im.port(), 20002, "ppu-20002").use { peer ->
            val repository = ChatMsgRepository()
            val id = repository.createMessage(MessageBuilder().apply { targetUid = 20002; textContent = "到了吗"; fromName = "张师傅" })
            repository.resendMessage(id)
            CZZSendMsgNotify.ADAPTER.decode(peer.push(CmdTable.CHAT_MESSAGE).protocol_content)
            waitFor("sent") { MessageDaoMgr.getInstance().queryByClientId(id)?.sendStatus == 4 }

            peer.request(CmdTable.MSG_READED, CZZMsgReadedReq(20001L))
            waitFor("read receipt") { MessageDaoMgr.getInstance().queryByClientId(id)?.sendStatus == 5 }
        }
    }
}
