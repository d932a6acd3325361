/*
 * Wraps a call to updatePermissionStatus on the scene page in a Runnable so it can be queued, as
 * AppOpsChangeListener does with runOnUiThread.
 */
package permission.ui.listeners;

import com.ralsavex.module.privacy.permission.page.PermissionSceneManagerActivity;

/**
 * 刷新场景权限页面
 * */
public final class ScenePageRefreshTask implements Runnable{

    public final PermissionSceneManagerActivity activity;

    public ScenePageRefreshTask(PermissionSceneManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.updatePermissionStatus();
    }
}
