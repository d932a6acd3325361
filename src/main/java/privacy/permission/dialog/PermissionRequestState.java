/*
 * Mutable state of one permission request: optional details and title, a selectable flag, and a
 * boolean for each permission.
 */
package privacy.permission.dialog;

import com.ralsavex.module.privacy.permission.PermissionDetail;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PermissionRequestState {
    @Nullable
    public PermissionDetail[] details;
    public boolean selectable;
    @NotNull
    public final Map<String, Boolean> permissionStates = new LinkedHashMap<>();
    @Nullable
    public String title;

}
