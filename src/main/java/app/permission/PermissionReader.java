/*
 * Reads the Permission annotation on the activity class that an explicit intent targets, and turns
 * it into permission values and a usage scene. Items with empty descriptions are dropped, and
 * scene data with an empty id or name becomes the unknown scene.
 */
package app.permission;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.ralsavex.base.permission.Permission;
import com.ralsavex.base.permission.PermissionItem;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.module.privacy.permission.UsageScene;

import java.util.ArrayList;

@Deprecated
public class PermissionReader {

    public static PermissionReader instance;

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public Permission getPermission(@NonNull Intent intent) {
        try {
            // An implicit intent has no component, so it yields null.
            ComponentName componentName = intent.getComponent();
            if (componentName != null) {
                String className = componentName.getClassName();
                // forName loads and initializes the class, so its static initializers run here; a
                // missing class or any other Throwable is swallowed and null is returned.
                Class<?> cl = Class.forName(className);
                // Also null when the class has no Permission annotation visible at runtime.
                return cl.getAnnotation(Permission.class);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public PermissionValue[] toPermissionValues(@NonNull Permission permission) {
        PermissionItem[] items = permission.items();
        ArrayList<PermissionValue> permissionValues = new ArrayList<>();
        for (PermissionItem item : items) {
            // Items with an empty description are dropped while order is kept, so three items with
            // one blank description give a two-element array.
            if (!TextUtils.isEmpty(item.description())) {
                permissionValues.add(new PermissionValue(item.description(), item.block()));
            }
        }
        return permissionValues.toArray(new PermissionValue[0]);
    }

    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public UsageScene getUsageScene(@NonNull Permission permission) {
        String sceneId = permission.sceneId();
        String sceneName = permission.sceneName();
        // Both fields must be non-empty; a set sceneId with an empty sceneName still gives
        // UNKNOWN_SCENE.
        if (TextUtils.isEmpty(sceneId) || TextUtils.isEmpty(sceneName)) {
            return UsageScene.UNKNOWN_SCENE;
        }
        return new UsageScene(sceneId, sceneName);
    }
}
