/*
 * Reports playback of a test voice clip for one user id as a Media3 player listener, passing it to
 * the PlaybackCallback and to VoiceManager.reportEvent. When playback starts it calls onStart and
 * reports "start". Every state change is reported by name. Reaching the ended state calls
 * onComplete, reports "complete" and then releases the VoicePlayer held as completionCallback.
 */
package com.welbelix.supermancall.core.hardware.voice

import androidx.media3.common.Player
import app.voice.VoicePlayer

class TestVoicePlayListener(
    private val userId: Int,
    private val voiceCallback: VoiceManager.PlaybackCallback,
    private val completionCallback: VoicePlayer
) : Player.Listener {
    /**
     * Only the true transition is acted on, so a pause reports nothing here and each resume after
     * a pause calls onStart again.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            voiceCallback.onStart(userId)
            VoiceManager.reportEvent(
                "voice_test_play",
                mapOf(
                    "userId" to userId.toString(),
                    "action" to "start"
                )
            )
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        VoiceManager.reportEvent(
            "voice_test_play",
            mapOf(
                "userId" to userId.toString(),
                "state" to VoiceManager.playbackStateName(playbackState)
            )
        )
        if (playbackState == Player.STATE_ENDED) {
            voiceCallback.onComplete(userId)
            VoiceManager.reportEvent(
                "voice_test_play",
                mapOf(
                    "userId" to userId.toString(),
                    "action" to "complete"
                )
            )
            // Release comes last, after the callback and the completion event have run.
            completionCallback.release()
        }
    }
}
