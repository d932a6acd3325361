/*
 * A callback that receives an array of permission states in one call.
 */
package privacy.permission.dialog;

import org.jetbrains.annotations.NotNull;

import app.permission2.PermissionState;

public interface PermissionsCallback {
    void onPermissions(@NotNull PermissionState[] permissionStateArr);
}
