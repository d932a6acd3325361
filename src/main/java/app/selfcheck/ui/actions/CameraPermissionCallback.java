package app.selfcheck.ui.actions;

import permission.PermissionChecker2.PermissionResultCallback;

import app.util.common.ToastUtil;

import java.util.List;

/**
 * Stateless shared instance that passes a fixed allowed or denied message for the camera to
 * ToastUtil.toast().show.
 */
public final class CameraPermissionCallback implements PermissionResultCallback {
    public static final CameraPermissionCallback INSTANCE = new CameraPermissionCallback();

    @Override
    public final void onPermissionResult(List permissions, boolean granted) {
        if (granted) {
            ToastUtil.toast().show("相机权限已允许");
        } else {
            ToastUtil.toast().show("相机权限已拒绝");
        }
    }
}
