package app.bridge.media

import android.content.Intent
import com.ralsavex.module.webview.common.util.MultimediaUtils
import com.ralsavex.module.webview.common.util.MultimediaUtils.ManagedMediaPlayer.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Media calls from pages: an audio session plays, pauses, resumes and stops; a video goes to the system player. */
@RunWith(RobolectricTestRunner::class)
class AudioSessionAbilityTest {

    @Test
    fun pagePlaysPausesResumesAndStopsAudioAndHandsVideoToTheSystem() {
        val sound = "https://cdn.service.example/audio/new-order.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val page = screen.page
        val ok = "javascript:cb('0','{\"code\":\"0\",\"msg\":\"调用成功\"}')"
        val audio = MultimediaUtils.getInstance()

        assertEquals("javascript:cb('0','{\"code\":\"-1\",\"msg\":\"url格式错误\"}')",
            page.call("playAudioSession", """{"callback":"cb","url":"file:///sdcard/a.mp3"}"""))
        assertNull(audio.player)
        assertEquals(ok, page.call("playAudioSession", """{"callback":"cb","url":"$sound","loop":"1"}"""))
        idleUntil { audio.player?.status == Status.STARTED }
        assertEquals(Status.STARTED, audio.player!!.status)
        assertEquals(true, audio.player!!.isLooping)
        assertEquals(ok, page.call("pauseAudioSession", """{"callback":"cb"}"""))
        assertEquals(Status.PAUSED, audio.player!!.status)
        assertEquals(ok, page.call("resumeAudioSession", """{"callback":"cb"}"""))
        assertEquals(Status.STARTED, audio.player!!.status)
        assertEquals(ok, page.call("stopAudioSession", """{"callback":"cb"}"""))
        assertNull(audio.player)

        assertEquals("javascript:cb('0','')", page.call("playVideoBySystem", """{"callback":"cb","url":"https://cdn.service.example/video/guide.mp4"}"""))
        val video = generateSequence { shadowOf(screen.get()).nextStartedActivity }.first { it.component == null }
        assertEquals(Intent.ACTION_VIEW, video.action)
        assertEquals("https://cdn.service.example/video/guide.mp4", video.dataString)
        assertEquals("video/*", video.type)
    }
}
