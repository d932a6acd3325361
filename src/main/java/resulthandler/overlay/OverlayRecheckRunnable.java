package resulthandler.overlay;

import com.ralsavex.module.privacy.permission.resulthandler.ResultHandlerActivity;

/**
 * Posted work that reruns the overlay check on the activity, passing true to checkOverlay.
 */
public final class OverlayRecheckRunnable implements Runnable {
    public final ResultHandlerActivity activity;

    public OverlayRecheckRunnable(ResultHandlerActivity resultHandlerActivity) {
        this.activity = resultHandlerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.setSystemPermissionPromptVisible(true);
    }
}
