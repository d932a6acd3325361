/*
 * Listens for auth state changes and, only when the state's ordinal is 0 or 2, logs
 * "deleteAllScene", clears the shared ZZPrivacyUsageScene permission-with-scene map, then asks
 * that singleton to delete every scene.
 */
package app.permission2;

import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene;
import com.ralsavex.module.privacy.policy.AuthState;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import policy.listener.AuthStateListener;

public final class DeleteAllOnAuthChange implements AuthStateListener {
    @Override
    public void onAuthStateChanged(@NotNull AuthState authState) {
        Intrinsics.checkNotNullParameter(authState, "authState");
        int ordinal = authState.ordinal();
        if (ordinal == 0 || ordinal == 2) {
            ZZPrivacyUsageScene scene = ZZPrivacyUsageScene.INSTANCE;
            scene.getLog().info("deleteAllScene");
            scene.getPermissionWithSceneData().clear();
            scene.deleteAllScene();
        }
    }
}
