/*
 * Bridges AppOpsManager op-change callbacks to a ResultHandlerActivity. Every change, whatever the
 * op or package, hands an OverlayStateUpdater to the activity's UI thread.
 */
package resulthandler.overlay;

import android.app.AppOpsManager;

import com.ralsavex.module.privacy.permission.resulthandler.ResultHandlerActivity;

public final class OpChangedListener implements AppOpsManager.OnOpChangedListener {
    public final ResultHandlerActivity activity;

    public OpChangedListener(ResultHandlerActivity resultHandlerActivity) {
        this.activity = resultHandlerActivity;
    }

    @Override // android.app.AppOpsManager.OnOpChangedListener
    public final void onOpChanged(String op, String packageName) {
        // runOnUiThread runs the updater at once when already on the UI thread and otherwise posts
        // it there.
        this.activity.runOnUiThread(new OverlayStateUpdater(this.activity));
    }
}
