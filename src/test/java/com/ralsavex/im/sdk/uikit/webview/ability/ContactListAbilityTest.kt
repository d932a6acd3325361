package com.ralsavex.im.sdk.uikit.webview.ability

import app.socket.message.CmdTable
import com.ralsavex.im.module.data.pb.CZZSendMsgReq
import com.ralsavex.im.sdk.uikit.ImPeer
import org.junit.Assert.assertTrue
import com.ralsavex.im.sdk.uikit.withAppUser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage

/** A web page's contact list (observe, refresh, load more) over the app user's IM session. */
@RunWith(RobolectricTestRunner::class)
class ContactListAbilityTest {

    @Test
    fun thePageObservesTheContactsAndAPeersMessageUpdatesThem() {
        val im = StandIn.start().im
        withAppUser(im, 20004, "赵师傅") {
            val page = openPage("https://m.service.example/page/qtapp/orderDetail")
            assertTrue(page.call("refreshContactListState", """{"callback":"cb"}""")!!.contains("请成功调用observeContactListState后使用"))
            page.call("observeContactListState", """{"callback":"cb"}""")
            val lastJs = { shadowOf(page.webView).lastEvaluatedJavascript.orEmpty() }
            // im.json: 20001 (张师傅) wrote to 20004
            idleUntil(10_000) { lastJs().contains("张师傅") }
            assertTrue(lastJs(), lastJs().contains("张师傅"))

            ImPeer(im.host(), im.port(), 20002, "ppu-20002").use { peer ->
                peer.request(CmdTable.SEND_MSG, CZZSendMsgReq(20002L, 20004L, 1, "<msg n=\"李师傅\"><text c=\"到门口了\"/></msg>",
                    System.currentTimeMillis(), 77L, null, 0))
                idleUntil(10_000) { lastJs().contains("到门口了") }
                assertTrue(lastJs(), lastJs().contains("到门口了"))
            }
            assertTrue(page.call("refreshContactListState", """{"callback":"cb"}""")!!.contains("success"))
            assertTrue(page.call("loadMoreContactList", """{"callback":"cb"}""")!!.contains("success"))
        }
    }
}
