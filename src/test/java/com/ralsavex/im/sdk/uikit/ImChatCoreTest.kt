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
import org.robolectric.RuntimeEnvironment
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

    @Test
    fun aStoredVersion1DatabaseIsUpgradedAtLoginAndKeepsItsMessages() {
        // A user's database of schema version 1: MESSAGE_VO without the columns later versions add
        RuntimeEnvironment.getApplication().openOrCreateDatabase("20061-imdb", 0, null).use {
            it.execSQL("CREATE TABLE CONTACTS_VO (_id INTEGER PRIMARY KEY, TIME INTEGER)")
            it.execSQL("CREATE TABLE MESSAGE_VO (_id INTEGER PRIMARY KEY, SERVER_ID INTEGER, TARGET_UID INTEGER, FROM_NAME TEXT, " +
                "TIME INTEGER, TYPE INTEGER, IS_RECEIVED INTEGER, SEND_STATUS INTEGER, READ_STATUS INTEGER, TEXT_CONTENT TEXT, " +
                "SUPPORT_TEXT TEXT, IMG_MD5 TEXT, IMG_URL TEXT, IMG_LOCAL_PATH TEXT, IMG_WIDTH INTEGER, IMG_HEIGHT INTEGER, " +
                "FACE_GID TEXT, FACE_SID TEXT, VIDEO_PIC_MD5 TEXT, VIDEO_PIC_URL TEXT, VIDEO_LOCAL_PIC_PATH TEXT, VIDEO_MD5 TEXT, " +
                "VIDEO_URL TEXT, VIDEO_LOCAL_PATH TEXT, VIDEO_SIZE INTEGER, VIDEO_LENGTH INTEGER, RISK_TIP_JSON TEXT, INFO_ID TEXT, " +
                "COTERIE_ID TEXT, ORIGINAL_CONTENT TEXT, EXTEND TEXT, UNKNOW_TYPE INTEGER, RESERVE1 TEXT, RESERVE2 TEXT, " +
                "RESERVE3 TEXT, RESERVE4 TEXT, RESERVE5 TEXT)")
            it.execSQL("CREATE TABLE SYSTEM_MESSAGE_VO (_id INTEGER PRIMARY KEY, TID TEXT, TYPE INTEGER, TIME INTEGER, " +
                "READ_STATUS INTEGER, ORIGINAL_CONTENT TEXT, COVER_SRC TEXT, SHOW_COUNT INTEGER, JUMP_TYPE TEXT, JUMP_KEY TEXT, " +
                "JUMP_VALUE TEXT, SUB_TITLE TEXT, SUB_CONTENT TEXT, SUB_IMAGE TEXT, SUB_IMAGE_WIDTH INTEGER, " +
                "SUB_IMAGE_HEIGHT INTEGER, ROUTER_URL TEXT, GROUP_ID INTEGER, SUB_TYPE INTEGER, RESERVE1 TEXT, RESERVE2 TEXT, " +
                "RESERVE3 TEXT, RESERVE4 TEXT, RESERVE5 TEXT)")
            it.execSQL("CREATE TABLE UNREAD_COUNT (_id INTEGER PRIMARY KEY, COUNT INTEGER, SERVER_MSG_ID INTEGER, RESERVE1 TEXT, RESERVE2 TEXT)")
            it.execSQL("INSERT INTO MESSAGE_VO (_id, TARGET_UID, TIME, TYPE, IS_RECEIVED, SEND_STATUS, TEXT_CONTENT) " +
                "VALUES (7, 20002, 1000, 1, 1, 4, '旧消息')")
            it.version = 1
        }
        val im = StandIn.start().im
        withAppUser(im, 20061, "孙师傅") {
            assertEquals("旧消息", MessageDaoMgr.getInstance().queryByClientId(7L)?.textContent)
        }
    }
}
