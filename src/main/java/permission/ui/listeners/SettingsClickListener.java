/*
 * Handles the scene page's settings button. It reports a click event with the page's permission
 * list through PermissionEventBus, then opens the overlay settings or the app settings screen
 * through PermissionChecker2.
 */
package permission.ui.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.privacy.permission.common.PermissionEventBus;
import com.ralsavex.module.privacy.permission.page.PermissionSceneManagerActivity;

import java.util.List;
import java.util.Objects;

import app.permission2.PermissionChecker2;
import privacy.permission.dialog.PermissionAction;

public final class SettingsClickListener implements View.OnClickListener {

    public final PermissionSceneManagerActivity activity;

    public SettingsClickListener(PermissionSceneManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PermissionSceneManagerActivity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        List permissionList = activity.getPermissions();
        // A null permission list throws NullPointerException here, before any event is sent or any
        // settings screen is opened.
        Objects.requireNonNull(permissionList);
        PermissionEventBus.INSTANCE.dispatch(new PermissionAction.DetailsAction("scene_permission_page_click_settings", permissionList));
        // 上报点击事件后跳转到对应的系统设置页
        if (activity.isSystemAlertWindow()) {
            // On Android, SYSTEM_ALERT_WINDOW is not granted through a runtime prompt but toggled
            // on a separate system screen, so this case gets its own launcher.
            PermissionChecker2.INSTANCE.launchOverlaySettings(activity);
        } else {
            PermissionChecker2.INSTANCE.launchAppSettings(activity);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
