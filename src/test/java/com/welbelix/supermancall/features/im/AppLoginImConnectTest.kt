package com.welbelix.supermancall.features.im

import android.content.Context
import android.os.Looper
import com.ralsavex.im.sdk.uikit.ConnectionStatusRepository
import com.welbelix.supermancall.core.user.UserManager
import im.login.AccountHolder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import java.time.Duration

/** The app's own start (App.onCreate: the IM boot task and the login-state collector) logs IM in with the user. */
@RunWith(RobolectricTestRunner::class)
class AppLoginImConnectTest {

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        val main = shadowOf(Looper.getMainLooper())
        while (!condition()) {
            if (!main.isIdle) main.runOneTask() else main.idleFor(Duration.ofMillis(20))
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(5)
        }
    }

    @Test
    fun appLoginConnectsToTheDebugKitsServer() {
        val im = StandIn.start().im
        // What the debug kit's IM server dialog stores for a custom server
        RuntimeEnvironment.getApplication().getSharedPreferences("im_server_prefs", Context.MODE_PRIVATE).edit()
            .putString("selected_server", "custom").putString("custom_host", im.host()).putInt("custom_port", im.port())
            .commit()

        UserManager.loginStateFlow.value =
            UserManager.LoginState(UserManager.UserInfo("token-1", "ppu-20002", 20002, 4, 11, "李师傅"))
        waitFor("IM online") { im.isOnline(20002) && ConnectionStatusRepository.connectionState.value.online }
        assertTrue(AccountHolder.getInstance().loggedIn)
        UserManager.logout()
    }
}
