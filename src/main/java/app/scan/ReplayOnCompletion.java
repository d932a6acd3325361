/*
 * Completion listener that rewinds a finished MediaPlayer to position zero; a shared stateless
 * instance is exposed as INSTANCE.
 */
package app.scan;

import android.media.MediaPlayer;

public final class ReplayOnCompletion implements MediaPlayer.OnCompletionListener {

    public static final ReplayOnCompletion INSTANCE = new ReplayOnCompletion();

    public ReplayOnCompletion() {
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
