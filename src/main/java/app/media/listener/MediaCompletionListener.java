/*
 * Once playback finishes, this releases the player held by MultimediaUtils and clears that field.
 * The prepared and error listeners share the same field.
 */
package app.media.listener;

import android.media.MediaPlayer;

import com.ralsavex.module.webview.common.util.MultimediaUtils;

public class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MultimediaUtils util;

    public MediaCompletionListener(MultimediaUtils multimediaUtils) {
        this.util = multimediaUtils;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.util.player.release();
        this.util.player = null;
    }
}
