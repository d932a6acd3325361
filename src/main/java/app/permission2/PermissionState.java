/*
 * Mutable status record for one permission: the name is fixed at construction, while systemGranted
 * and sceneGranted start false and are set directly by callers. toString prints all three values.
 */
package app.permission2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PermissionState {
    @NotNull
    public final String permissionName;
    /**
     * The two flags are independent; nothing in this class keeps them in step.
     */
    public boolean sceneGranted;
    public boolean systemGranted;

    public PermissionState(@NotNull String permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        this.permissionName = permission;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("permission='");
        builder.append(this.permissionName);
        builder.append("' systemGranted=");
        builder.append(this.systemGranted);
        builder.append(" sceneGranted=");
        builder.append(this.sceneGranted);
        return builder.toString();
    }
}
