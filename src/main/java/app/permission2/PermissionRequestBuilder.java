/*
 * Fluent builder that collects PermissionItem2 entries and a UsageScene for a permission request.
 * Each setter returns the same builder so calls can chain, and toString prints the scene and the
 * list. The scene stays UNKNOWN_SCENE until setUsageScene is called.
 */
package app.permission2;

import com.ralsavex.module.privacy.permission.RequestParamsPermissions;
import com.ralsavex.module.privacy.permission.UsageScene;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PermissionRequestBuilder {
    /**
     * The list is produced on the first getPermissions call by the
     * RequestParamsPermissions.INSTANCE initializer, and the same value is returned afterwards.
     */
    @NotNull
    public final Lazy permissionsLazy = LazyKt.lazy(RequestParamsPermissions.INSTANCE);
    @NotNull
    public UsageScene usageScene = UsageScene.UNKNOWN_SCENE;

    public PermissionRequestBuilder(DefaultConstructorMarker defaultConstructorMarker) {
    }

    public PermissionRequestBuilder() {
    }

    @NotNull
    public final PermissionRequestBuilder addPermission(@NotNull PermissionItem2 permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        getPermissions().add(permission);
        return this;
    }

    @NotNull
    public final List<PermissionItem2> getPermissions() {
        // addPermission appends to this same list, so items accumulate across calls on one
        // builder.
        return (List) this.permissionsLazy.getValue();
    }

    @NotNull
    public final PermissionRequestBuilder setUsageScene(@NotNull UsageScene usageScene) {
        Intrinsics.checkNotNullParameter(usageScene, "usageScene");
        this.usageScene = usageScene;
        return this;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("usageScene=");
        builder.append(this.usageScene);
        builder.append(" permissions=");
        builder.append(getPermissions());
        return builder.toString();
    }

    @JvmStatic
    @NotNull
    public static final PermissionRequestBuilder create() {
        // Passes a null marker to the extra constructor; both constructors leave the field
        // defaults unchanged.
        return new PermissionRequestBuilder(null);
    }
}
