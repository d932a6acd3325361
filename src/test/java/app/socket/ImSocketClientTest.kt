package app.socket

import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.socket.message.CmdTable
import com.ralsavex.im.module.data.pb.CZZSendMsgNotify
import com.ralsavex.im.sdk.uikit.ConnectionStatusRepository
import com.ralsavex.im.sdk.uikit.ImPeer
import com.ralsavex.im.sdk.uikit.c2c.chat.data.ChatMsgRepository
import com.ralsavex.im.sdk.uikit.waitFor
import com.ralsavex.im.sdk.uikit.withAppUser
import h.d0.j.b.c.manager.MessageDaoMgr
import im.message.builder.MessageBuilder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import standin.StandIn
import java.time.Duration
import java.util.concurrent.CountDownLatch

/** The app user's IM connection upkeep, from the app's login: keep-alive, resend of an unanswered packet, reconnect of a dropped link. */
@RunWith(RobolectricTestRunner::class)
class ImSocketClientTest {
    private val im = StandIn.start().im

    @Test
    fun aLoggedInClientSendsItsKeepAliveEveryThreeMinutes() {
        withAppUser(im, 20004, "赵师傅") {
            val before = im.keepAlives(20004)
            waitFor("a keep-alive", Duration.ofSeconds(10)) { im.keepAlives(20004) > before }
            assertTrue(im.isOnline(20004))
        }
    }

    @Test
    fun aMessageTheServerNeverAnsweredIsSentAgainAfterItsTimeout() {
        withAppUser(im, 20004, "赵师傅") {
            ImPeer(im.host(), im.port(), 20002, "ppu-20002").use { peer ->
                val lost = CountDownLatch(1)
                im.loseNext(CmdTable.SEND_MSG, lost::countDown)
                val repository = ChatMsgRepository()
                val id = repository.createMessage(MessageBuilder().apply { targetUid = 20002; textContent = "第一次没送到"; fromName = "赵师傅" })
                repository.resendMessage(id)
                waitFor("the lost write") { lost.count == 0L }
                // 15 s on, the unanswered packet goes out again and this time gets its answer
                waitFor("resent and answered", Duration.ofSeconds(1)) { MessageDaoMgr.getInstance().queryByClientId(id)?.sendStatus == 4 }
                assertTrue(CZZSendMsgNotify.ADAPTER.decode(peer.push(CmdTable.CHAT_MESSAGE).protocol_content).msg_data!!.contains("第一次没送到"))
            }
        }
    }

    @Test
    fun aDroppedLinkIsReconnectedAndLoggedInAgainButNotWithoutANetwork() {
        withAppUser(im, 20004, "赵师傅") {
            im.drop(20004)
            waitFor("logged in again") { im.isOnline(20004) && ConnectionStatusRepository.connectionState.value.online }

            // With the network gone the dropped link is not retried
            val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))
            im.drop(20004)
            waitFor("offline") { !ConnectionStatusRepository.connectionState.value.online }
            assertFalse(im.isOnline(20004))
        }
    }
}
