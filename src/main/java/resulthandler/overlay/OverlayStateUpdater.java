/*
 * Runs on the UI thread after an op change. It logs whether the app can draw overlays. If the
 * activity holds a pending overlay-check runnable, it cancels that runnable's delayed post, runs
 * it at once and clears the reference.
 */
package resulthandler.overlay;

import android.content.Context;
import android.os.Handler;

import app.permission2.PermissionChecker2;

import com.ralsavex.module.privacy.permission.resulthandler.ResultHandlerActivity;

public final class OverlayStateUpdater implements Runnable {
    public final ResultHandlerActivity activity;

    public OverlayStateUpdater(ResultHandlerActivity resultHandlerActivity) {
        this.activity = resultHandlerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context applicationContext = this.activity.getApplicationContext();
        ResultHandlerActivity.logger.info("#OnOpChangedListener canDrawOverlays=" + PermissionChecker2.INSTANCE.canDrawOverlays(applicationContext));
        // Run the pending overlay check right away instead of waiting for its delay
        Runnable pendingOverlayCheck = this.activity.getOverlayCheckRunnable();
        if (pendingOverlayCheck != null) {
            Handler handler = this.activity.getLazyCheckOverlaysHandler();
            // Removing the queued copy first stops the check from running a second time when its
            // delay expires.
            handler.removeCallbacks(pendingOverlayCheck);
            pendingOverlayCheck.run();
            // Once this is cleared, a later op change finds nothing pending and only logs.
            this.activity.setOverlayCheckRunnable(null);
        }
    }
}
