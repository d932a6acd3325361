package com.ralsavex.base.permission;

import androidx.fragment.app.FragmentActivity;

import com.ralsavex.module.privacy.permission.UsageScene;

import app.permission2.PermissionChecker2;
import app.permission2.PermissionItem2;
import app.permission2.PermissionRequestBuilder;
import privacy.permission.dialog.ResultCallback;

/**
 * Asks for the permissions of a page's {@link Permission} through PermissionChecker2.
 */
public final class ZZFunctionPermissionChecker {
    private static final ZZFunctionPermissionChecker checker = new ZZFunctionPermissionChecker();

    public static ZZFunctionPermissionChecker getFunctionPermissionChecker() {
        return checker;
    }

    public void requestPermissions(FragmentActivity activity, UsageScene usageScene, PermissionValue[] values,
                                   ResultCallback<? super Boolean> callback) {
        PermissionRequestBuilder builder = PermissionRequestBuilder.create().setUsageScene(usageScene);
        for (PermissionValue value : values) {
            builder.addPermission(new PermissionItem2(value.permission, value.description));
        }
        PermissionChecker2.INSTANCE.requestPermission(activity, builder, callback);
    }
}
