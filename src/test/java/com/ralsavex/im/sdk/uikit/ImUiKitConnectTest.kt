package com.ralsavex.im.sdk.uikit

import android.os.Looper
import java.time.Duration
import app.im.user.cache.UserInfoSource
import com.ralsavex.im.sdk.uikit.uesr.UserInfo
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn

@OptIn(DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ImUiKitConnectTest {

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        val main = shadowOf(Looper.getMainLooper())
        // One main-thread task at a time, as a running app delivers them, so a collector on
        // another thread sees each connection state and not only the last of a batch.
        while (!condition()) {
            if (!main.isIdle) main.runOneTask() else main.idleFor(Duration.ofMillis(20))
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(5)
        }
    }

    @Test
    fun loginConnectsToTheGivenServerAndLogoutEndsTheSession() {
        val im = StandIn.start().im
        ImUiKit.application = RuntimeEnvironment.getApplication()
        ImUiKit.config = ImUiKit.Config(15, "1.0.0", "device-1", object : UserInfoSource {
            override suspend fun fetchUserInfos(ids: Set<Long>) = Result.success(emptyMap<Long, UserInfo>())
        }, null, null)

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
