package app.bridge.media

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import com.ralsavex.module.webview.common.util.MultimediaUtils
import com.ralsavex.module.webview.common.util.MultimediaUtils.ManagedMediaPlayer
import com.ralsavex.module.webview.common.util.MultimediaUtils.ManagedMediaPlayer.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Media calls from pages: an audio session plays, pauses, resumes and stops; a video goes to the system player. */
@RunWith(RobolectricTestRunner::class)
class AudioSessionAbilityTest {
    /** The page's sound, an MP3 the stand-in server holds (data/cdn): 41 frames of 576 samples at 22.05 kHz, 1071 ms. */
    private val sound = "https://cdn.service.example/audio/new-order.mp3"
    private val ok = "javascript:cb('0','{\"code\":\"0\",\"msg\":\"调用成功\"}')"
    private val audio = MultimediaUtils.getInstance()

    @Test
    fun pagePlaysPausesResumesAndStopsAudioAndHandsVideoToTheSystem() {
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val page = screen.page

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

    /** A sound plays for the length its MP3 tells, then ends and the app lets the player go. */
    @Test
    fun pageSoundPlaysForTheLengthOfItsMp3AndEnds() {
        val page = openScreen("https://m.service.example/page/qtapp/orderDetail").page
        assertEquals(ok, page.call("playAudioSession", """{"callback":"cb","url":"$sound"}"""))
        idleUntil { audio.player?.status == Status.STARTED }
        val player = audio.player!!
        assertEquals(1071, player.duration)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1071L - player.currentPosition - 1))
        assertEquals(Status.STARTED, player.status)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(Status.COMPLETED, player.status)
        assertNull(audio.player)
    }

    /** A sound the server hasn't got: the call is taken, then the player reports an error and the app lets it go unplayed. */
    @Test
    fun pageSoundThatIsNotThereEndsInAnError() {
        var created: MediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { player, _ -> created = player }
        val page = openScreen("https://m.service.example/page/qtapp/orderDetail").page
        assertEquals(ok, page.call("playAudioSession", """{"callback":"cb","url":"https://cdn.service.example/audio/none.mp3"}"""))
        idleUntil { audio.player == null }
        assertEquals(Status.INITIALIZED, (created as ManagedMediaPlayer).status)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created).state)
    }
}
