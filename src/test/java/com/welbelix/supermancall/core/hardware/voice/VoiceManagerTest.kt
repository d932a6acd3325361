package com.welbelix.supermancall.core.hardware.voice

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import java.time.Duration

/** Voice broadcast (job 4): the lines are fetched from the object store by the voice config and played in turn. */
@RunWith(RobolectricTestRunner::class)
class VoiceManagerTest {

    @get:Rule val midday = Midday()

    @Test
    fun queuedLinesAreDownloadedAndPlayedInOrder() {
        StandIn.start()
        val heard = mutableListOf<String>()
        VoiceManager.enqueueVoices(listOf(1, 2), object : VoiceManager.PlaybackCallback {
            override fun onQueued(voiceId: Int) { heard += "queued $voiceId" }
            override fun onStart(voiceId: Int) { heard += "start $voiceId" }
            override fun onComplete(voiceId: Int) { heard += "complete $voiceId" }
            override fun onError(voiceId: Int, errorMsg: String) { heard += "error $voiceId" }
        })
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end && "complete 2" !in heard && heard.none { it.startsWith("error") }) {
            // The player's clock is Robolectric's: time has to be moved on for playback to advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        assertEquals(listOf("queued 1", "queued 2", "start 1", "complete 1", "start 2", "complete 2"), heard)
    }
}
