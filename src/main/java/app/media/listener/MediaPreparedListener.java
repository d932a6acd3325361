/*
 * Starts the player stored in MultimediaUtils once it reports it is prepared. The field must still
 * hold that player when this runs.
 */
package app.media.listener;

import android.media.MediaPlayer;

import com.ralsavex.module.webview.common.util.MultimediaUtils;

public class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MultimediaUtils util;

    public MediaPreparedListener(MultimediaUtils multimediaUtils) {
        this.util = multimediaUtils;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.util.player.start();
    }
}
