/*
 * Retry handler for the error tip: it restarts loading and playback and shows again the views that
 * VideoPlayerController's error callback hid.
 */
package app.preview.media;

import android.view.View;

public class PlayClickListener implements View.OnClickListener {
    public final VideoPlayerController controller;

    public PlayClickListener(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.player.setPlayWhenReady(true);
        // Reuses the controller's media source without resetting position or state; playWhenReady
        // is already set, so playback starts once the player is ready.
        controller.player.prepare(controller.mediaSource, false, false);
        controller.errorTip.setVisibility(View.GONE);
        controller.playerView.setVisibility(View.VISIBLE);
        controller.playPauseButton.setVisibility(View.VISIBLE);
        controller.currentTimeText.setVisibility(View.VISIBLE);
        controller.seekBar.setVisibility(View.VISIBLE);
        controller.totalTimeText.setVisibility(View.VISIBLE);
    }
}
