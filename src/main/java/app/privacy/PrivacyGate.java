/*
 * Process-wide on/off switch kept in an AtomicBoolean, off by default and read through isEnabled,
 * so every thread sees the latest value.
 */
package app.privacy;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class PrivacyGate {
    @NotNull
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    @JvmStatic
    public static final boolean isEnabled() {
        return enabled.get();
    }
}
