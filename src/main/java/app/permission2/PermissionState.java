package app.permission2;

import m.k.b.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PermissionState {
    @NotNull
    public final String permissionName;
    public boolean sceneGranted;
    public boolean systemGranted;

    public PermissionState(@NotNull String permission) {
        Intrinsics.g(permission, "permission");
        this.permissionName = permission;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = h.c.a.a.a.v0("permission='");
        builder.append(this.permissionName);
        builder.append("' systemGranted=");
        builder.append(this.systemGranted);
        builder.append(" sceneGranted=");
        builder.append(this.sceneGranted);
        return builder.toString();
    }
}
