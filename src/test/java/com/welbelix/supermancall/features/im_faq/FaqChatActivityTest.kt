package com.welbelix.supermancall.features.im_faq

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import app.chat.message.model.SendImgMsg
import app.socket.message.CmdTable
import com.google.gson.JsonParser
import com.ralsavex.im.module.conversation.dp.ConversationSendMsgNotify
import com.ralsavex.im.module.conversation.dp.ConversationSendMsgReq
import com.ralsavex.im.sdk.uikit.ImPeer
import com.ralsavex.im.sdk.uikit.conservation.ConversationInputPanelFragment
import com.ralsavex.im.sdk.uikit.findText
import com.ralsavex.im.sdk.uikit.waitFor
import com.ralsavex.im.sdk.uikit.withAppUser
import com.welbelix.supermancall.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandIn
import java.io.File
import java.net.URL

/** Route im/faqChat: a consultation is created through the type sheet and the form, chatted in with the trainer (its log lists it), ended and rated. */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so that every message of the list is laid out
@Config(qualifiers = "w360dp-h2000dp")
class FaqChatActivityTest {

    /** The trainer's next conversation push whose text holds [text] (earlier ones are skipped). */
    private fun trainerGets(trainer: ImPeer, text: String): ConversationSendMsgNotify {
        repeat(5) {
            val got = ConversationSendMsgNotify.ADAPTER.decode(trainer.push(CmdTable.CONVERSATION_MSG_NOTIFY).protocol_content)
            if (got.msg_data.orEmpty().contains(text)) return got
        }
        throw AssertionError("the trainer got no \"$text\"")
    }

    /** A photo sent in a consultation reaches the trainer as its address on the image host, which serves it. */
    @Test
    fun aPhotoSentInAConsultationReachesTheTrainerAsAnAddressTheImageHostServes() {
        val standIn = StandIn.start()
        // 张师傅 (20001) is consulting the trainer already
        val form = JsonParser.parseString("""{"questionFormId":99001,"sessionId":99002,"uid":20001,"trainer":30001,"open":true,
            "questionType":"检测问题","questionContent":"屏幕检测不通过","assignTime":0}""").asJsonObject
        val forms = standIn.store.table("im").getAsJsonArray("forms")
        synchronized(standIn.store.table("im")) { forms.add(form) }
        try {
            withAppUser(standIn.im, 20001, "张师傅") {
                ImPeer(standIn.im.host(), standIn.im.port(), 30001, "ppu-30001").use { trainer ->
                    val app = RuntimeEnvironment.getApplication()
                    val faq = Robolectric.buildActivity(FaqChatActivity::class.java, Intent(app, FaqChatActivity::class.java)).setup().get()
                    var panel: ConversationInputPanelFragment? = null
                    waitFor("consulting") { panel = faq.supportFragmentManager.fragments.filterIsInstance<ConversationInputPanelFragment>().firstOrNull(); panel != null }
                    // The photo the "拍照" entry hands on
                    val photo = File(app.cacheDir, "faq.jpg")
                    photo.outputStream().use { Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    panel!!.viewModel.handle(SendImgMsg(photo))
                    val sent = trainerGets(trainer, "<capimg").msg_data!!
                    val url = Regex("url=\"([^\"]+)\"").find(sent)!!.groupValues[1]
                    assertEquals(sent, 120, BitmapFactory.decodeStream(URL(url).openStream()).width)
                }
            }
        } finally {
            synchronized(standIn.store.table("im")) { form.addProperty("open", false) }
        }
    }

    @Test
    fun aConsultationIsCreatedChattedInEndedAndRated() {
        val im = StandIn.start().im
        // The HTTP stand-in takes the app's user (im.json's appUser, 20001) as the caller
        withAppUser(im, 20001, "张师傅") {
            ImPeer(im.host(), im.port(), 30001, "ppu-30001").use { trainer ->
                val app = RuntimeEnvironment.getApplication()
                val faq = Robolectric.buildActivity(FaqChatActivity::class.java, Intent(app, FaqChatActivity::class.java)).setup().get()
                val consult = { faq.findViewById<View>(R.id.container_consult) }
                val list = { faq.findViewById<View>(R.id.container_msg_list) }
                waitFor("the form") { findText(consult(), "发起咨询") != null }
                findText(consult(), "发起咨询")!!.performClick()
                consult().findViewById<View>(R.id.submit_text).performClick()
                // The type sheet lists im.json's question types
                val sheet = { ShadowDialog.getLatestDialog()?.window?.decorView }
                waitFor("type sheet") { findText(sheet(), "检测问题") != null }
                findText(sheet(), "检测问题")!!.performClick()
                consult().findViewById<EditText>(R.id.et_consultation_desc).setText("屏幕检测不通过")
                waitFor("send enabled") { findText(consult(), "发送")?.isEnabled == true }
                findText(consult(), "发送")!!.performClick()
                waitFor("consulting") { consult().findViewById<View>(R.id.text_msg_input) != null }
                // The form's type and description open the conversation
                trainerGets(trainer, "问题描述：屏幕检测不通过")

                consult().findViewById<EditText>(R.id.text_msg_input).setText("请尽快回复")
                consult().findViewById<View>(R.id.action_send).performClick()
                val sent = trainerGets(trainer, "请尽快回复")
                trainer.request(CmdTable.CONVERSATION_SEND_MSG, ConversationSendMsgReq(30001L, sent.conversation_id, System.currentTimeMillis(),
                    System.currentTimeMillis(), "<msg n=\"答疑老师\"><text c=\"您好，请描述一下检测结果\"/></msg>", FaqChatActivity.FAQ_BIZ))
                waitFor("the trainer's reply") { findText(list(), "您好，请描述一下检测结果") != null }
                // Route im/faqChatLogs?conversationIdList=<id> lists that conversation's messages
                val logs = Robolectric.buildActivity(FaqChatLogsActivity::class.java, Intent(app, FaqChatLogsActivity::class.java)
                    .putExtra("conversationIdList", sent.conversation_id.toString())).setup().get()
                waitFor("the logs") {
                    findText(logs.window.decorView, "请尽快回复") != null && findText(logs.window.decorView, "您好，请描述一下检测结果") != null
                }

                faq.findViewById<View>(R.id.end_consultation).performClick()
                waitFor("confirm dialog") { findText(faq.window.decorView, "确认") != null }
                findText(faq.window.decorView, "确认")!!.performClick()
                waitFor("ended, with the rating card") { findText(list(), "本次答疑已结束，感谢您的咨询~") != null && findText(list(), "很满意") != null }
                findText(list(), "很满意")!!.performClick()
                findText(list(), "提交评价")!!.performClick()
                waitFor("rated") { ShadowToast.showedToast("提交成功") }
            }
        }
    }
}
