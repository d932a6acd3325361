package com.ralsavex.base.page

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsavex.router.api.anotation.ApiController
import com.ralsavex.router.api.anotation.ApiMethod
import com.ralsavex.router.api.bean.ApiReq
import h.d0.s.router.ApiRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JumpingEntrancePublicActivityTest {

    /** What answers the page's mainApp/loginInfo/isLogin question through the router. */
    @ApiController(module = "mainApp", controller = "loginInfo")
    class LoginInfo {
        @ApiMethod(action = "isLogin", workThread = false)
        fun isLogin(req: ApiReq) = req.callback(true)
    }

    @Test
    fun aLoggedInUserGetsTheNamedFragmentUnderTheLabelledHeadBar() {
        val loginInfo = LoginInfo()
        ApiRouter.getInstance().register(loginInfo)
        val intent = Intent(RuntimeEnvironment.getApplication(), JumpingEntrancePublicActivity::class.java)
            .putExtra("jumping_intent_target", Fragment::class.java.name)
            .putExtra("jumping_intent_label", "工单")
        val controller = Robolectric.buildActivity(JumpingEntrancePublicActivity::class.java, intent).setup()
        try {
            val page = controller.get()
            // The answer is encoded on the router's pool and handed back on the main thread.
            val deadline = System.currentTimeMillis() + 20_000
            while (page.supportFragmentManager.findFragmentById(com.ralsavex.base.R.id.fragment_container) == null
                && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertNotNull(page.supportFragmentManager.findFragmentById(com.ralsavex.base.R.id.fragment_container))
            assertEquals("工单", page.findViewById<TextView>(com.ralsavex.base.R.id.tv_head_bar_title).text.toString())
        } finally {
            controller.destroy()
            ApiRouter.getInstance().unregister(loginInfo)
        }
    }
}
