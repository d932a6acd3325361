/*
 * Closes the PermissionSceneManagerActivity on click, with the same NBS instrumentation around
 * finish() as ManagerCloseClickListener.
 */
package permission.ui.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.privacy.permission.page.PermissionSceneManagerActivity;

public final class SceneCloseClickListener implements View.OnClickListener {

    public final PermissionSceneManagerActivity activity;

    public SceneCloseClickListener(PermissionSceneManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * The clicked view is passed only to the instrumentation; which view it is does not change the
     * result.
     */
    @Override
    public final void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        this.activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
