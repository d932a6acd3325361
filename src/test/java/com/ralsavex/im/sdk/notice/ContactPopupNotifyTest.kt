package com.ralsavex.im.sdk.notice

import android.content.Intent
import com.ralsavex.im.sdk.uikit.findText
import com.ralsavex.im.sdk.uikit.waitFor
import com.ralsavex.im.sdk.uikit.withAppUser
import com.welbelix.supermancall.features.im_faq.FaqChatLogsActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIn

/** The server's contactPopup notify shows the in-app pop-up on the screen the user is on. */
@RunWith(RobolectricTestRunner::class)
class ContactPopupNotifyTest {

    @Test
    fun aContactPopupNotifyShowsThePopUpOnTheTopScreen() {
        val im = StandIn.start().im
        withAppUser(im, 20004, "赵师傅") {
            val app = RuntimeEnvironment.getApplication()
            val screen = Robolectric.buildActivity(FaqChatLogsActivity::class.java, Intent(app, FaqChatLogsActivity::class.java)).setup().get()
            im.pushUniversal(20004, "contactPopup",
                """{"fromUid":"20002","title":"李师傅","content":"师傅您好，请问几点上门？","jumpUrl":"ralsavex://jump/im/chat/jump?chatUserid=20002"}""")
            waitFor("pop-up") {
                findText(screen.window.decorView, "师傅您好，请问几点上门？") != null && findText(screen.window.decorView, "李师傅") != null
            }
        }
    }
}
