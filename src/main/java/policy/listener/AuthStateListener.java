/*
 * Callback interface that receives a non-null AuthState when notified of a change.
 */
package policy.listener;

import com.ralsavex.module.privacy.policy.AuthState;

import org.jetbrains.annotations.NotNull;

public interface AuthStateListener {
    void onAuthStateChanged(@NotNull AuthState authState);
}
