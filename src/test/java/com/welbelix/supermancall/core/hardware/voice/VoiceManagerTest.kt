package com.welbelix.supermancall.core.hardware.voice

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import java.io.File
import java.time.Duration

/** Voice broadcast (job 4): the lines are fetched from the object store by the voice config and played in turn. */
@RunWith(RobolectricTestRunner::class)
class VoiceManagerTest {

    @get:Rule val midday = Midday()

    private fun play(ids: List<Int>): List<String> {
        val heard = mutableListOf<String>()
        VoiceManager.enqueueVoices(ids, object : VoiceManager.PlaybackCallback {
            override fun onQueued(voiceId: Int) { heard += "queued $voiceId" }
            override fun onStart(voiceId: Int) { heard += "start $voiceId" }
            override fun onComplete(voiceId: Int) { heard += "complete $voiceId" }
            override fun onError(voiceId: Int, errorMsg: String) { heard += "error $voiceId" }
        })
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end && "complete ${ids.last()}" !in heard && heard.none { it == "error ${ids.last()}" }) {
            // The player's clock is Robolectric's: time has to be moved on for playback to advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        return heard
    }

    @Test
    fun queuedLinesAreDownloadedAndPlayedInOrder() {
        StandIn.start()
        assertEquals(listOf("queued 1", "queued 2", "start 1", "complete 1", "start 2", "complete 2"), play(listOf(1, 2)))
    }

    @Test
    fun aLineThePlayerCannotReadIsReportedAndTheNextStillPlays() {
        StandIn.start()
        for (userId in VoiceManager.voiceSource.getUserIds()) {
            File(RuntimeEnvironment.getApplication().filesDir, "voice_file/$userId").apply { mkdirs() }.resolve("97.mp3").writeText("not a sound")
        }
        assertEquals(listOf("queued 97", "queued 2", "error 97", "start 2", "complete 2"), play(listOf(97, 2)))
    }
}
