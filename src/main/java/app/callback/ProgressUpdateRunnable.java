/*
 * Refreshes the video controller's seek bar and time labels from the player's current position,
 * duration and buffer percentage.
 */
package app.callback;

import com.ralsavex.base.preview.BigImageController;

public class ProgressUpdateRunnable implements Runnable {
    public final ProgressTimerTask timerTask;

    public ProgressUpdateRunnable(ProgressTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        BigImageController controller = timerTask.controller;

        long currentPosition = controller.videoPlayer.getCurrentPosition();
        long duration = controller.videoPlayer.getDuration();
        int buffer = controller.videoPlayer.getBufferPercentage();
        // The buffer percentage is used as the secondary progress directly, so the seek bar is
        // taken to span 0 to 100.
        controller.seekBar.setSecondaryProgress(buffer);
        // A duration of 0 or less skips the update and avoids dividing by zero; example: position
        // 30000 of 120000 gives progress 25.
        if (duration > 0) {
            int progress = (int) ((float) currentPosition * 100 / (float) duration);
            controller.seekBar.setProgress(progress);
        }
        controller.currentTimeText.setText(controller.formatTime(currentPosition));
        if (duration > 0) {
            controller.totalTimeText.setText(controller.formatTime(duration));
        } else {
            // With no known duration the total label shows the controller's savedPosition instead.
            controller.totalTimeText.setText(controller.formatTime(controller.savedPosition));
        }
    }
}
