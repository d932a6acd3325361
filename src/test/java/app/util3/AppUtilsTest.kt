package app.util3

import app.bridge.callback.EventCallback
import app.im.notify.ImEventRegistrar
import app.lego.client.LegoInitializer
import app.socket.message.CmdTable
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ralsavex.im.sdk.uikit.ImUiKit
import com.ralsavex.im.sdk.uikit.awaitLoginStateCollectors
import com.ralsavex.im.sdk.uikit.c2c.chat.data.ChatMsgRepository
import com.ralsavex.im.sdk.uikit.waitFor
import com.ralsavex.im.sdk.uikit.withAppUser
import com.ralsavex.module.pelvavan.track.SuperCallLegoManager
import im.message.builder.MessageBuilder
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn
import java.net.ServerSocket
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {

    /** The IM socket's Lego events, here a failed connect and a resent packet, go to the collector in the program's next Lego upload. */
    @Test
    fun imSocketEventsGoOutInTheNextLegoUpload() {
        val standIn = StandIn.start()
        val ui = standIn.store.table("ui")
        val uploads = synchronized(ui) { ui.getAsJsonArray("legoUploads") ?: JsonArray().also { ui.add("legoUploads", it) } }
        val before = synchronized(ui) { uploads.size() }
        fun sent(action: String) = synchronized(ui) { uploads.drop(before).flatMap { it.asJsonObject.getAsJsonArray("events") } }
            .map { it as JsonObject }.filter { it["actionType"].asString == action }
        val written = Collections.synchronizedList(mutableListOf<String>())
        val listener = object : EventCallback {
            override fun onEvent(action: String, category: String, label: String?, nonInteraction: Map<String, String>) {
                if (action == "socket") written += category
            }
        }
        LegoInitializer.client!!.logListeners += listener
        try {
            // A login to a port nothing listens on
            val closed = ServerSocket(0).use { it.localPort }
            awaitLoginStateCollectors()
            ImEventRegistrar.scope.launch { ImUiKit.login("ppu-20004", 20004, standIn.im.host(), closed, "test") }
            waitFor("the failed connect") { "socketConnectException" in written }
            // The attempt's "connecting" may still be on its way to the connection state, where the App's collector would
            // take it for one under way and not log the user in: withAppUser first waits for this login to end, and ends
            // it once IM has stood idle (the login may wait for that "connecting" after it went by)
            // A packet the server never answered, sent again
            withAppUser(standIn.im, 20004, "赵师傅") {
                standIn.im.loseNext(CmdTable.SEND_MSG) {}
                val repository = ChatMsgRepository()
                repository.resendMessage(repository.createMessage(MessageBuilder().apply { targetUid = 20002; textContent = "重发"; fromName = "赵师傅" }))
                waitFor("the resend", Duration.ofSeconds(1)) { "resendPackage" in written }
            }

            // The next upload takes them to the collector
            SuperCallLegoManager.getInstance().startSendLog()
            waitFor("the upload") { sent("resendPackage").isNotEmpty() }
            // (the reconnect strategy's immediate retries may try the closed port again before the user's login)
            sent("connectExp").first { it["dataPool"].asString.contains("$closed") }
        } finally {
            LegoInitializer.client!!.logListeners -= listener
        }
    }
}
