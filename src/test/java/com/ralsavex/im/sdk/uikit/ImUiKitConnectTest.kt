package com.ralsavex.im.sdk.uikit

import im.login.AccountHolder
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn

@OptIn(DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ImUiKitConnectTest {

    @Test
    fun loginConnectsToTheGivenServerAndLogoutEndsTheSession() {
        val im = StandIn.start().im
        awaitLoginStateCollectors()
        val login = GlobalScope.async(Dispatchers.IO) { ImUiKit.login("ppu-20001", 20001, im.host(), im.port(), "test") }
        waitFor("login") { login.isCompleted }
        assertTrue(login.getCompleted())
        assertTrue(im.isOnline(20001))
        assertTrue(AccountHolder.getInstance().loggedIn)

        val logout = GlobalScope.async(Dispatchers.IO) { ImUiKit.logout() }
        waitFor("logout") { logout.isCompleted && !im.isOnline(20001) }
        assertFalse(ConnectionStatusRepository.connectionState.value.online)
    }
}
