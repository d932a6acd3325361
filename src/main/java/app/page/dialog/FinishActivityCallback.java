/*
 * Permission result callback that always finishes the activity. Only when the permission was
 * granted does it start the stored intent, without a second permission check and with the
 * transition animation turned off.
 */
package app.page.dialog;

import android.content.Intent;

import com.ralsavex.base.page.PermissionCheckerActivity;

import privacy.permission.dialog.ResultCallback;

/**
 * 关闭当前activity，并开启下一个
 */
public final class FinishActivityCallback implements ResultCallback {

    public final PermissionCheckerActivity activity;
    public final Intent intent;

    public FinishActivityCallback(PermissionCheckerActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onResult(Object o) {
        PermissionCheckerActivity activity = this.activity;
        Intent intent = this.intent;
        boolean granted = (boolean) o;
        // finish only schedules the close, so this activity can still start the next one
        // afterwards.
        activity.finish();
        if (granted) {
            activity.startActivityWithoutCheck(intent, false, 0);
            // Zero for both animations removes the switch animation; it must follow the start call
            // to apply to it.
            activity.overridePendingTransition(0, 0);
        }
    }
}
