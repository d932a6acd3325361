/*
 * Seeks the player when the user releases the seek bar, treating the bar's progress as a percent
 * of the duration.
 */
package app.preview.media;

import android.widget.SeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPlayerController controller;

    public SeekBarListener(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long totalTime = controller.player.getDuration();
        // A negative duration means the player does not know the length yet, so the parsed record
        // time is used instead.
        if (totalTime < 0) {
            totalTime = controller.durationMs;
        }
        // E.g. 120000 ms at progress 25 seeks to 30000 ms.
        long toTime = totalTime * seekBar.getProgress() / 100;
        controller.player.seekTo(toTime);
        controller.currentTimeText.setText(controller.formatTime(toTime));
    }
}
