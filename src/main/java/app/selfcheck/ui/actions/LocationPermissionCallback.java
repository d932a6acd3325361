package app.selfcheck.ui.actions;

import permission.PermissionChecker2.PermissionResultCallback;

import app.util.common.ToastUtil;

import java.util.List;

/**
 * Stateless shared instance that passes a fixed allowed or denied message for location to
 * ToastUtil.toast().show.
 */
public final class LocationPermissionCallback implements PermissionResultCallback {
    public static final LocationPermissionCallback INSTANCE = new LocationPermissionCallback();

    @Override
    public final void onPermissionResult(List permissions, boolean granted) {
        if (granted) {
            ToastUtil.toast().show("定位权限已允许");
        } else {
            ToastUtil.toast().show("定位权限已拒绝");
        }
    }
}
