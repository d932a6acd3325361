/*
 * Permission-result callback for the main screen that ignores the reported list and flag and asks
 * the activity itself whether permissions are held.
 */
package app.grade.binding;

import com.welbelix.supermancall.features.main.MainActivity;

import java.util.List;

import permission.PermissionChecker2.PermissionResultCallback;

public final class MainPermissionCallback implements PermissionResultCallback {
    public final MainActivity activity;

    public MainPermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionResult(List list, boolean perms) {
        MainActivity $activity = this.activity;
        // If they are granted, data loading starts; otherwise a long toast says the basic
        // permissions are required.
        if ($activity.hasPermissions()) {
            $activity.initData(true);
        } else {
            $activity.showLongToast("请务必授予基础权限，否则无法正常进入使用");
        }
    }
}
