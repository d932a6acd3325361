/*
 * Refreshes the scene permission page on the activity's UI thread whenever an app-op change is
 * reported.
 */
package permission.ui.listeners;

import android.app.AppOpsManager;

import com.ralsavex.module.privacy.permission.page.PermissionSceneManagerActivity;

public final class AppOpsChangeListener implements AppOpsManager.OnOpChangedListener {

    public final PermissionSceneManagerActivity activity;

    public AppOpsChangeListener(PermissionSceneManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Both arguments are ignored, so any reported op or package leads to a full refresh.
     */
    @Override
    public final void onOpChanged(String op, String packageName) {
        // AppOps 变更时在主线程刷新页面
        this.activity.runOnUiThread(new ScenePageRefreshTask(this.activity));
    }
}
