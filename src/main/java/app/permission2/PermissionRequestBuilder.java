package app.permission2;

import com.ralsavex.module.privacy.permission.RequestParams$permissions$2;
import com.ralsavex.module.privacy.permission.UsageScene;

import java.util.List;

import kotlin.jvm.JvmStatic;

import m.Lazy;
import m.k.b.DefaultConstructorMarker;
import m.k.b.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PermissionRequestBuilder {
    @NotNull
    public final Lazy permissionsLazy = j.a.a0.i.b.g1(RequestParams$permissions$2.INSTANCE);
    @NotNull
    public UsageScene usageScene = UsageScene.UNKNOWN_SCENE;

    public PermissionRequestBuilder(DefaultConstructorMarker defaultConstructorMarker) {
    }

    @NotNull
    public final PermissionRequestBuilder addPermission(@NotNull PermissionItem2 permission) {
        Intrinsics.g(permission, "permission");
        getPermissions().add(permission);
        return this;
    }

    @NotNull
    public final List<PermissionItem2> getPermissions() {
        return (List) this.permissionsLazy.getValue();
    }

    @NotNull
    public final PermissionRequestBuilder setUsageScene(@NotNull UsageScene usageScene) {
        Intrinsics.g(usageScene, "usageScene");
        this.usageScene = usageScene;
        return this;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder builder = h.c.a.a.a.v0("usageScene=");
        builder.append(this.usageScene);
        builder.append(" permissions=");
        builder.append(getPermissions());
        return builder.toString();
    }

    @JvmStatic
    @NotNull
    public static final PermissionRequestBuilder create() {
        return new PermissionRequestBuilder(null);
    }
}
