package com.welbelix.supermancall.core

import app.user.model.UserApi
import com.ralsavex.module.network.retrofitzz.ZZCallback
import com.welbelix.supermancall.core.user.UserBaseInfoResp
import com.welbelix.supermancall.core.user.UserManager
import com.welbelix.supermancall.features.home.HomeActivity
import com.welbelix.supermancall.features.login.LoginActivity
import im.common.HttpApiBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage

@RunWith(RobolectricTestRunner::class)
class LoginExpiryCallbackTest {

    /** The backend answers a request with an expired login (-2): the user is logged out and Home sends them back to login. */
    @Test
    fun anExpiredLoginSendsTheUserFromHomeBackToLogin() {
        // Logged in (the login page saved it) with a token the backend no longer knows.
        openPage("https://m.market.example/qtapp/login?needHideHead=3").call("up_saveLoginInfo",
            """{"callback":"cb","token":"token-expired","roleId":4,"ppu":"ppu-9","uid":9,"adminId":99,"adminName":"李师傅"}""")
        assertTrue(UserManager.loginState.value.loggedIn)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idleUntil(2_000) { false }
        while (shadowOf(home).nextStartedActivity != null) { /* what the start opened */ }

        val failures = ArrayList<Int>()
        HttpApiBuilder.create(UserApi::class.java).getUserCenterUserInfo().enqueue(object : ZZCallback<UserBaseInfoResp>() {
            override fun onError(throwable: Throwable) {}
            override fun onFail(respCode: Int, errMsg: String?) { failures.add(respCode) }
            override fun onSuccess(data: UserBaseInfoResp?) {}
        })
        idleUntil { failures.isNotEmpty() }

        assertEquals(listOf(-2), failures)
        assertTrue(!UserManager.loginState.value.loggedIn)
        idleUntil(5_000) { false }
        val opened = generateSequence { shadowOf(home).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(opened.toString(), LoginActivity::class.java.name in opened)
    }
}
