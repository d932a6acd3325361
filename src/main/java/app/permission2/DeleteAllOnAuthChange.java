package app.permission2;

import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene;
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene$deleteAllScene$1;
import com.ralsavex.module.privacy.policy.AuthState;

import app.util3.g_2;

import java.util.Objects;

import m.k.b.Intrinsics;

import n.a.l0;
import n.a.w0;

import org.jetbrains.annotations.NotNull;

import policy.listener.AuthStateListener;
import policy.log.PolicyLogger;

public final class DeleteAllOnAuthChange implements AuthStateListener {
    @Override
    public void onAuthStateChanged(@NotNull AuthState authState) {
        Intrinsics.g(authState, "authState");
        int ordinal = authState.ordinal();
        if (ordinal == 0 || ordinal == 2) {
            ZZPrivacyUsageScene scene = ZZPrivacyUsageScene.INSTANCE;
            PolicyLogger log = scene.getLog();
            Objects.requireNonNull(log);
            Intrinsics.g("deleteAllScene", "msg");
            g_2.D("[" + log.tag + "] deleteAllScene");
            scene.getPermissionWithSceneData().clear();
            j.a.a0.i.b.e1(w0.d, l0.d, null, new ZZPrivacyUsageScene$deleteAllScene$1(null), 2, null);
        }
    }
}
