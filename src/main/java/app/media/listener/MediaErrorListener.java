/*
 * When playback fails, this releases and clears the player field shared through MultimediaUtils,
 * the same way the completion listener does.
 */
package app.media.listener;

import android.media.MediaPlayer;

import com.ralsavex.module.webview.common.util.MultimediaUtils;

public class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public final MultimediaUtils util;

    public MediaErrorListener(MultimediaUtils multimediaUtils) {
        this.util = multimediaUtils;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.util.player.release();
        this.util.player = null;
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
