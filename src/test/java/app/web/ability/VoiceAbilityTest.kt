package app.web.ability

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webview.container.bridge.call
import webview.container.bridge.openPage

/** Voice broadcast (job 4): the page's lines are played, and the page hears when the first one starts; an empty list is refused. */
@RunWith(RobolectricTestRunner::class)
class VoiceAbilityTest {

    @Test
    fun thePageHearsTheBroadcastStartAndAnEmptyListIsRefused() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")

        val started = page.call("up_voiceBroadcast", """{"callback":"cb","voiceList":[1,2]}""")!!
        assertTrue(started, started.contains("voiceResult") && started.contains(":1"))
        val empty = page.call("up_voiceBroadcast", """{"callback":"cb","voiceList":[]}""")!!
        assertTrue(empty, empty.contains("播放列表为空") && empty.contains(":-1"))
    }
}
