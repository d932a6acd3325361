/*
 * Typed permission actions, each built from an action string and an optional payload. EmptyAction
 * has no payload, DetailsAction carries a list of permission details, and SceneAction carries a
 * usage scene, a list of permission items and a boolean. Each subclass checks its arguments for
 * null after the super call.
 */
package privacy.permission.dialog;

import com.ralsavex.module.privacy.permission.PermissionDetail;
import com.ralsavex.module.privacy.permission.UsageScene;

import java.util.List;

import kotlin.Triple;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.permission2.PermissionItem2;

public abstract class PermissionAction<T> {
    /**
     * This stays null for EmptyAction and holds the constructor argument for DetailsAction and
     * SceneAction.
     */
    @Nullable
    public final T payload;

    // Default-argument form: the payload is left out and stays null
    public PermissionAction(String action, Object payload, int defaultsMask) {
        int payloadOmitted = defaultsMask & 2;
        this.payload = null;
    }

    /**
     * Subclasses reach this overload by passing null as the third argument, because null cannot
     * match the int parameter of the other constructor.
     */
    public PermissionAction(String action, Object payload, DefaultConstructorMarker marker) {
        this.payload = (T) payload;
    }

    public static final class EmptyAction extends PermissionAction<Object> {
        public EmptyAction(@NotNull String action) {
            // The literal 2 selects the constructor that leaves the payload null, so the null
            // passed as the payload argument is never read.
            super(action, null, 2);
            Intrinsics.checkNotNullParameter(action, "action");
        }
    }

    public static final class DetailsAction extends PermissionAction<List<? extends PermissionDetail>> {
        public DetailsAction(@NotNull String action, @NotNull List<? extends PermissionDetail> payload) {
            super(action, payload, null);
            Intrinsics.checkNotNullParameter(action, "action");
            Intrinsics.checkNotNullParameter(payload, "payload");
        }
    }

    public static final class SceneAction
            extends PermissionAction<Triple<? extends UsageScene, ? extends List<? extends PermissionItem2>, ? extends Boolean>> {
        public SceneAction(@NotNull String action,
                @NotNull Triple<UsageScene, ? extends List<? extends PermissionItem2>, Boolean> payload) {
            // The Triple is kept as given: the scene first, then the item list, then the flag.
            super(action, payload, null);
            Intrinsics.checkNotNullParameter(action, "action");
            Intrinsics.checkNotNullParameter(payload, "payload");
        }
    }
}
