package app.selfcheck.ui.actions;

import permission.PermissionChecker2.PermissionResultCallback;

import app.util.common.ToastUtil;

import java.util.List;

/**
 * Stateless shared instance that passes a fixed allowed or denied message for recording to
 * ToastUtil.toast().show.
 */
public final class RecordPermissionCallback implements PermissionResultCallback {
    public static final RecordPermissionCallback INSTANCE = new RecordPermissionCallback();

    @Override
    public final void onPermissionResult(List permissions, boolean granted) {
        if (granted) {
            ToastUtil.toast().show("录音权限已允许");
        } else {
            ToastUtil.toast().show("录音权限已拒绝");
        }
    }
}
