package permission.ui.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.privacy.permission.common.PermissionEventBus;
import com.ralsavex.module.privacy.permission.page.PermissionSceneManagerActivity;

import java.util.List;
import java.util.Objects;

import permission.PermissionSettingsLauncher;
import permission.event.PermissionEvents;

/**
 * Settings button on the scene permission page.
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final PermissionSceneManagerActivity activity;

    public SettingsClickListener(PermissionSceneManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PermissionSceneManagerActivity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        List permissionList = activity.permissionList;
        // A null list throws here, before any event is posted or settings page is opened.
        Objects.requireNonNull(permissionList);
        PermissionEventBus.post(new PermissionEvents.SceneEvent("scene_permission_page_click_settings", permissionList));
        // 上报点击事件后跳转到对应的系统设置页
        if (activity.useAppOpsSettings) {
            PermissionSettingsLauncher.INSTANCE.openAppOpsSettings(activity);
        } else {
            PermissionSettingsLauncher.INSTANCE.openAppSettings(activity);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
