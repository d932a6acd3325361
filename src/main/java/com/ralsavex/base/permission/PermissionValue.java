package com.ralsavex.base.permission;

/**
 * A {@link PermissionItem} read from its annotation.
 */
public final class PermissionValue {
    public final String description;
    public final String permission;

    public PermissionValue(String description, String permission) {
        this.description = description;
        this.permission = permission;
    }
}
