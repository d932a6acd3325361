package app.selfcheck.ui.actions;

import permission.PermissionResultCallback;

import h.n.a.m0;

import java.util.List;

/**
 * Stateless shared instance that passes a fixed allowed or denied message for recording to
 * m0.g().a.
 */
public final class RecordPermissionCallback implements PermissionResultCallback {
    public static final RecordPermissionCallback INSTANCE = new RecordPermissionCallback();

    @Override
    public final void onPermissionResult(List permissions, boolean granted) {
        if (granted) {
            m0.g().a("录音权限已允许");
        } else {
            m0.g().a("录音权限已拒绝");
        }
    }
}
