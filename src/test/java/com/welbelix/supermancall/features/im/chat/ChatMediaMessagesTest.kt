package com.welbelix.supermancall.features.im.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.socket.message.CmdTable
import com.ralsavex.im.module.data.pb.CZZSendMsgNotify
import com.ralsavex.im.sdk.uikit.ImPeer
import com.ralsavex.im.sdk.uikit.findText
import com.ralsavex.im.sdk.uikit.waitFor
import com.ralsavex.im.sdk.uikit.withAppUser
import com.welbelix.supermancall.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import standin.StandIn
import standin.http.MediaEndpoints
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile

/** Route im/chat: 20005 sends 20006 an emoji, a photo and a video; the media go through the upload path to the object store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ChatMediaMessagesTest {

    /** The row whose bubble holds the view [bubble] (img, preview_img ...) and its delivery label. */
    private fun sentState(list: RecyclerView, bubble: Int) = list.children
        .firstOrNull { it.findViewById<View>(bubble) != null }?.findViewById<TextView>(R.id.delivery_status)?.text?.toString()

    /** The peer's next chat message, holding [tag]; its url is one the object store keeps. */
    private fun received(peer: ImPeer, tag: String) {
        val data = CZZSendMsgNotify.ADAPTER.decode(peer.push(CmdTable.CHAT_MESSAGE).protocol_content).msg_data!!
        assertTrue(data, data.contains("<$tag"))
        assertTrue(data, MediaEndpoints.OBJECTS.keys.any { data.contains(it.substringAfterLast('/')) })
    }

    /**
     * Picks [entry] in the input panel's "more" sheet and answers the camera it starts with the file [write]
     * fills.
     */
    private fun capture(chat: ChatActivity, entry: String, write: (File) -> Unit) {
        // The sheet stays open after a pick
        if (findText(chat.window.decorView, entry) == null) chat.findViewById<View>(R.id.action_more).performClick()
        waitFor("the more sheet") { findText(chat.window.decorView, entry) != null }
        var v = findText(chat.window.decorView, entry)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        var started: ShadowActivity.IntentForResult? = null
        waitFor("the camera") { shadowOf(chat).nextStartedActivityForResult?.also { started = it } != null }
        val output = started!!.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // content://<app>.fileprovider/external_files/<path under the app's external files>
        val file = File(chat.getExternalFilesDir(null), output.pathSegments.drop(1).joinToString("/"))
        write(file)
        shadowOf(chat).receiveResult(started!!.intent, Activity.RESULT_OK, Intent())
    }

    /** The app's user 20005 opens route im/chat?chatUserid=[uid] while [uid] is online. */
    private fun chatWith(uid: Long, block: (ChatActivity, ImPeer) -> Unit) {
        // FileProvider reads its roots once a process; each test's App has its own storage, which a fresh process would read
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val im = StandIn.start().im
        withAppUser(im, 20005, "王师傅") {
            ImPeer(im.host(), im.port(), uid, "ppu-$uid").use { peer ->
                val app = RuntimeEnvironment.getApplication()
                block(Robolectric.buildActivity(ChatActivity::class.java,
                    Intent(app, ChatActivity::class.java).putExtra("chatUserid", "$uid")).setup().get(), peer)
            }
        }
    }

    private val frame get() = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
    private val clip get() = File("src/test/resources/video/clip.mp4").readBytes()

    @Test
    fun anEmojiAPhotoAndAVideoAreSentShownAndReceived() {
        chatWith(20006) { chat, peer ->
            val list = chat.findViewById<RecyclerView>(R.id.chat_messages)

            // The emoji panel's first face goes into the input and out as text
            chat.findViewById<View>(R.id.action_emoji).performClick()
            waitFor("emoji panel") { findText(chat.window.decorView, "\uD83D\uDE04") != null }
            findText(chat.window.decorView, "\uD83D\uDE04")!!.performClick()
            chat.findViewById<View>(R.id.action_send).performClick()
            val emoji = CZZSendMsgNotify.ADAPTER.decode(peer.push(CmdTable.CHAT_MESSAGE).protocol_content).msg_data!!
            assertTrue(emoji, emoji.contains("\uD83D\uDE04"))
            waitFor("emoji shown as sent") { findText(list, "\uD83D\uDE04") != null }

            val jpeg = ByteArrayOutputStream().also { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            capture(chat, "拍照") { it.writeBytes(jpeg.toByteArray()) }
            received(peer, "capimg")
            waitFor("photo shown as sent") { sentState(list, R.id.img) == "未读" }

            // The camera's video: the device's decoder gives its frame for the thumbnail
            capture(chat, "拍视频") { it.writeBytes(clip) }
            received(peer, "zzvideo")
            waitFor("video shown as sent") { sentState(list, R.id.preview_img) == "未读" }
        }
    }

    /** A video over 30 MB is refused with a toast before any message is made of it. */
    @Test
    fun aVideoOver30MbIsRefused() {
        // 20007 has sent 20005 text only (ChatPushesTest), so no video row is in the history
        chatWith(20007) { chat, _ ->
            capture(chat, "拍视频") { it.writeBytes(clip); RandomAccessFile(it, "rw").use { f -> f.setLength(30L * 1024 * 1024 + 1) } }
            waitFor("the refusal") { ShadowToast.showedToast("视频大小超过了30M") }
            assertNull(sentState(chat.findViewById(R.id.chat_messages), R.id.preview_img))
        }
    }
}
