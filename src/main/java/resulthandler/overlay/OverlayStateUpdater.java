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
        if (this.activity.pendingOverlayCheck != null) {
            Handler handler = (Handler) this.activity.handlerDelegate.getValue();
            // Remove the posted copy first so the check does not run again when its delay expires.
            handler.removeCallbacks(this.activity.pendingOverlayCheck);
            this.activity.pendingOverlayCheck.run();
            // Cleared after running so a later op change does not repeat the same check.
            this.activity.pendingOverlayCheck = null;
        }
    }
}
