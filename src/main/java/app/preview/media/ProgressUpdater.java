/*
 * Periodic task that runs only while the player is actually playing. It copies the buffered
 * percentage, the current time and the progress percent into the controller's views, then
 * reschedules itself every 500 ms.
 */
package app.preview.media;

import com.google.android.exoplayer2.Player;

public class ProgressUpdater implements Runnable {
    public final VideoPlayerController controller;

    public ProgressUpdater(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        boolean isPlaying = controller.player.getPlayWhenReady()
                && controller.player.getPlaybackState() == Player.STATE_READY;
        // Returning without reposting ends the loop; the state change to ready-and-playing posts
        // the task again.
        if (!isPlaying){
            return;
        }
        controller.seekBar.setSecondaryProgress(controller.player.getBufferedPercentage());
        long currentPosition = controller.player.getCurrentPosition();
        if (currentPosition >= 0) {
            controller.currentTimeText.setText(controller.formatTime(currentPosition));
            long allTime = controller.player.getDuration();
            // E.g. 30000 ms of 120000 ms gives progress 25.
            controller.seekBar.setProgress((int) (currentPosition * 100f / allTime));
            // Fills in the total time once, when no record time was parsed.
            if (controller.durationMs == 0 && allTime >= 0) {
                controller.durationMs = allTime;
                controller.totalTimeText.setText(controller.formatTime(allTime));
            }
        }
        controller.handler.removeCallbacks(controller.progressTask);
        controller.handler.postDelayed(controller.progressTask, 500);
    }
}
