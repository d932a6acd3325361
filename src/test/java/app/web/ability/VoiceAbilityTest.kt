package app.web.ability

import com.welbelix.supermancall.core.hardware.voice.Midday
import com.welbelix.supermancall.core.hardware.voice.VoiceManager
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage

/** Voice broadcast (job 4): the page's line is played and the page hears it start; the page lists, switches and is refused voice users. */
@RunWith(RobolectricTestRunner::class)
class VoiceAbilityTest {

    @get:Rule val midday = Midday()

    @Test
    fun thePageHearsTheBroadcastStartAndSwitchesOnlyToAListedUser() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")

        val started = page.call("up_voiceBroadcast", """{"callback":"cb","voiceList":[1]}""")!!
        assertTrue(started, started.contains("voiceResult") && started.contains(":1"))
        // The line plays to its end, so the player is left idle for whoever speaks next.
        idleUntil { !VoiceManager.isPlaying && !VoiceManager.isPreparing }
        idleUntil(1_000) { false }
        val empty = page.call("up_voiceBroadcast", """{"callback":"cb","voiceList":[]}""")!!
        assertTrue(empty, empty.contains("播放列表为空") && empty.contains(":-1"))

        val users = page.call("up_getPrepareUserId", """{"callback":"cb"}""")!!
        assertTrue(users, users.contains("resultList") && users.contains("1") && users.contains("2"))
        val switched = page.call("up_changeVoiceUser", """{"callback":"cb","userId":2}""")!!
        assertTrue(switched, switched.contains("resultStatus") && switched.contains(":1"))
        val refused = page.call("up_changeVoiceUser", """{"callback":"cb","userId":99}""")!!
        assertTrue(refused, refused.contains("userId\\u003d99") && refused.contains(":2"))
    }

    @Test
    fun thePageHearsABroadcastOfUnknownLinesFail() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")

        val failed = page.call("up_voiceBroadcast", """{"callback":"cb","voiceList":[98,99]}""")!!
        assertTrue(failed, failed.contains("voiceResult") && failed.contains(":-1"))
    }
}
