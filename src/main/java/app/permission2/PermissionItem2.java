/*
 * Holds a permission string and an optional description, both non-null and fixed at construction,
 * and turns them into a PermissionDetail by looking the permission up in ZZPrivacyUsageScene's
 * permissionData map.
 */
package app.permission2;

import com.ralsavex.module.privacy.permission.PermissionDetail;
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene;


import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class PermissionItem2 {
    @NotNull
    private final String description;
    @NotNull
    private final String permission;

    public PermissionItem2(@NotNull String permission, @NotNull String description) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        Intrinsics.checkNotNullParameter(description, "description");
        this.permission = permission;
        this.description = description;
    }

    @NotNull
    public final PermissionDetail convertToDetail() {
        String resolvedDescription;
        String permission = this.permission;
        Intrinsics.checkNotNullParameter(permission, "permission");
        // A missing entry is allowed: name and settingDesc then fall back to empty strings and
        // group to null, while the permission value always comes from this item.
        PermissionDetail permissionDetail = ZZPrivacyUsageScene.permissionData.getValue().get(permission);
        String group = permissionDetail != null ? permissionDetail.getGroup() : null;
        String name = permissionDetail == null ? "" : permissionDetail.getName();
        String permissionValue = this.permission;
        String settingDesc = permissionDetail == null ? "" : permissionDetail.getSettingDesc();
        // A non-empty own description wins; an empty one defers to the looked-up description, or
        // to an empty string when there is no entry. Example: description "" with an entry whose
        // description is X yields X.
        if (this.description.length() != 0) {
            resolvedDescription = this.description;
        } else {
            resolvedDescription = permissionDetail != null ? permissionDetail.getDescription() : "";
        }
        return new PermissionDetail(name, permissionValue, settingDesc, resolvedDescription, group);
    }

    @NotNull
    public final String getDescription() {
        return this.description;
    }

    @NotNull
    public final String getPermission() {
        return this.permission;
    }

    @Override
    @NotNull
    public String toString() {
        return "permission='" + this.permission + "' description='" + this.description + '\'';
    }
}
