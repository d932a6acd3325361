package com.welbelix.supermancall.features.im

import im.login.AccountHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.ralsavex.im.sdk.uikit.withAppUser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

/** The app's own start (App.onCreate: the IM boot task and the login-state collector) logs IM in and out with the user. */
@RunWith(RobolectricTestRunner::class)
class AppLoginImConnectTest {

    @Test
    fun appLoginConnectsToTheDebugKitsServerAndAppLogoutEndsTheSession() {
        val im = StandIn.start().im
        // The debug kit's IM server dialog names the stand-in; the app's user logs in, then out
        withAppUser(im, 20002, "李师傅") {
            assertTrue(AccountHolder.getInstance().loggedIn)
        }
        assertFalse(AccountHolder.getInstance().loggedIn)
    }
}
