/*
 * Seeks the holder's player when the user releases the seek bar; the other two callbacks do
 * nothing.
 */
package app.callback;

import android.widget.SeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener{
    public final VideoPlayerHolder holder;

    public SeekBarListener(VideoPlayerHolder videoPlayerHolder) {
        holder = videoPlayerHolder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = holder.player.getDuration();
        // The player's duration is used when it is known; a negative value falls back to
        // durationMs. Example: 120000 ms at progress 25 seeks to 30000 ms.
        long time = duration < 0 ? holder.durationMs * seekBar.getProgress() / 100 : duration * seekBar.getProgress() / 100;
        holder.player.seekTo(time);
        holder.currentTimeView.setText(holder.formatTime(time));
    }
}
