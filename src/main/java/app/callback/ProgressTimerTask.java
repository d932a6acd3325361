/*
 * Timer task that posts a ProgressUpdateRunnable to the controller on each tick, so the UI refresh
 * runs through the controller's post queue and not directly on the Timer thread.
 */
package app.callback;

import com.ralsavex.base.preview.BigImageController;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {
    public final BigImageController controller;

    public ProgressTimerTask(BigImageController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.post(new ProgressUpdateRunnable(this));
    }
}
