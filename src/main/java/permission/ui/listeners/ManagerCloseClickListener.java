/*
 * Closes the PermissionManagerActivity when its close view is clicked.
 */
package permission.ui.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.privacy.permission.page.PermissionManagerActivity;

public final class ManagerCloseClickListener implements View.OnClickListener {

    public final PermissionManagerActivity activity;

    public ManagerCloseClickListener(PermissionManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The NBS enter and exit calls surround finish() so the monitoring agent records the
        // click; finish() only asks for the activity to close, so the exit call still runs
        // afterwards.
        NBSActionInstrumentation.onClickEventEnter(view);
        this.activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
