package com.welbelix.supermancall.features.im.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.socket.message.CmdTable
import app.util3.AppUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.DraweeView
import com.ralsavex.base.preview.OriginalMediaView
import com.ralsavex.im.module.data.pb.CZZSendMsgNotify
import com.ralsavex.im.module.data.pb.CZZSendMsgReq
import com.ralsavex.im.sdk.uikit.ImPeer
import com.ralsavex.im.sdk.uikit.findText
import com.ralsavex.im.sdk.uikit.waitFor
import com.ralsavex.im.sdk.uikit.withAppUser
import com.ralsavex.module.media.upload.base.UploadException
import com.ralsavex.uilib.dialog.page.DialogFragmentV2
import com.ralsavex.uilib.video.ZZVideoPlayer
import com.welbelix.supermancall.R
import media.upload.image.ImageUploadRequest
import media.upload.image.ImageUploadResult
import media.upload.image.ImageUploader
import org.junit.Assert.assertEquals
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
import upload.base.UploadResultListener
import webview.container.bridge.agreeToTheScene
import webview.container.bridge.startAllowed
import webview.container.bridge.views
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import com.ralsavex.uilib.dialog.R as DialogR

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

    /** A tap on the video in [row] plays it in the viewer to its end (1.5 s). */
    private fun playsToItsEnd(chat: ChatActivity, row: View) {
        var bubble = row.findViewById<View>(R.id.preview_img)
        while (!bubble.hasOnClickListeners()) bubble = bubble.parent as View
        bubble.performClick()
        var player: ZZVideoPlayer? = null
        waitFor("the video playing in the viewer") {
            player = chat.supportFragmentManager.fragments.filterIsInstance<OriginalMediaView>().lastOrNull()?.view?.let { views(it) }
                .orEmpty().filterIsInstance<ZZVideoPlayer>().firstOrNull { it.mediaPlayer?.player?.isPlaying == true }
            player != null
        }
        assertEquals(1500L, player!!.duration)
        waitFor("the video played to its end") { player!!.state == 7 }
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

            // A tap on it plays it in the viewer, from its file, to its end (1.5 s)
            playsToItsEnd(chat, list.children.first { it.findViewById<View>(R.id.preview_img) != null })
        }
    }

    /**
     * 20007's photo, which 20007's app uploaded, arrives as its address on the image host: the bubble shows it, a tap shows
     * it in the viewer, and the viewer's "保存图片" saves it under DCIM at the size the host serves.
     */
    @Test
    fun aPeersPhotoShowsInTheBubbleAndTheViewerAndIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val photo = File(app.cacheDir, "peer.jpg")
        photo.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        chatWith(20007) { chat, peer ->
            var path: String? = null
            ImageUploader.startUpload(ImageUploadRequest(app, "IM_SDK", photo), null, object : UploadResultListener<ImageUploadRequest, ImageUploadResult> {
                override fun onSuccess(request: ImageUploadRequest, result: ImageUploadResult) { path = result.url }
                override fun onFailure(request: ImageUploadRequest, exception: UploadException) = throw exception
            })
            waitFor("the peer's upload") { path != null }
            peer.request(CmdTable.SEND_MSG, CZZSendMsgReq(20007L, 20005L, 1,
                "<msg n=\"孙师傅\"><capimg url=\"${AppUtils.buildResizedImageUrl(path, 300)}\" w=\"300\" h=\"200\"/></msg>",
                System.currentTimeMillis(), System.currentTimeMillis(), null, 0))
            val list = chat.findViewById<RecyclerView>(R.id.chat_messages)
            fun bubble() = list.children.lastOrNull { it.findViewById<View>(R.id.img) != null }?.findViewById<DraweeView<GenericDraweeHierarchy>>(R.id.img)
            waitFor("the photo in the bubble") { bubble()?.hierarchy?.hasImage() == true }

            (bubble()!!.parent as View).performClick()
            var shown: View? = null
            waitFor("the photo in the viewer") {
                shown = chat.supportFragmentManager.fragments.filterIsInstance<OriginalMediaView>().lastOrNull()?.view?.let { views(it) }.orEmpty()
                    .firstOrNull { it.isShown && it is DraweeView<*> && (it.hierarchy as GenericDraweeHierarchy).hasImage() }
                shown != null
            }
            // A long press on it offers to save it
            val pressed = SystemClock.uptimeMillis()
            shown!!.dispatchTouchEvent(MotionEvent.obtain(pressed, pressed, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
            waitFor("the menu") { chat.supportFragmentManager.fragments.any { it is DialogFragmentV2 } }
            val menu = chat.supportFragmentManager.fragments.filterIsInstance<DialogFragmentV2>().last()
            val items = menu.rootLayout.findViewById<RecyclerView>(DialogR.id.bottom_menu_list)
            items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            items.layout(0, 0, 1080, items.measuredHeight)
            findText(items, "保存图片")!!.performClick()
            agreeToTheScene(chat)
            val gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            waitFor("the saved photo") { gallery.walk().any { it.isFile } }
            assertEquals(300, BitmapFactory.decodeFile(gallery.walk().single { it.isFile }.path).width)
        }
    }

    /** 20008's video, which 20008's app uploaded, arrives as its address on the object store: a tap downloads it into the viewer, which plays it to its end. */
    @Test
    fun aPeersVideoIsDownloadedAndPlayedInTheViewer() {
        startAllowed()
        val tos = StandIn.start().store.table("media").getAsJsonObject("tos")
        val host = tos["bucket"].asString + "." + tos["endpoint"].asString
        MediaEndpoints.OBJECTS["$host/im/peer.mp4"] = clip
        chatWith(20008) { chat, peer ->
            peer.request(CmdTable.SEND_MSG, CZZSendMsgReq(20008L, 20005L, 1, "<msg n=\"周师傅\"><zzvideo picMd5=\"p\" picUrl=\"https://$host/im/peer.jpg\" " +
                "videoMd5=\"v\" videoUrl=\"https://$host/im/peer.mp4\" videoSize=\"${clip.size}\" videoLength=\"2\"/></msg>",
                System.currentTimeMillis(), System.currentTimeMillis(), null, 0))
            val list = chat.findViewById<RecyclerView>(R.id.chat_messages)
            waitFor("the video in the chat") { list.children.any { it.findViewById<View>(R.id.preview_img) != null } }
            playsToItsEnd(chat, list.children.last { it.findViewById<View>(R.id.preview_img) != null })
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
