package resulthandler.overlay;

import com.ralsavex.module.privacy.permission.resulthandler.ResultHandlerActivity;

/**
 * Posted work that shows the activity's system-permission prompt (its showPermissionPromptRunnable).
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
