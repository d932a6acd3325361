package app.voice

import androidx.media3.exoplayer.ExoPlayer
import com.welbelix.supermancall.core.hardware.voice.VoiceManager

class VoicePlayer {
    @JvmField
    var player: ExoPlayer? = null
    
    /**
     * Does nothing when no player is set, so a second call reports nothing.
     */
    fun release() {
        player?.let {
            it.stop()
            it.release()
            player = null
            VoiceManager.reportEvent("voice_test_play", mapOf("action" to "release_player"))
        }
    }
}
