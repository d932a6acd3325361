/*
 * Logger bound to a fixed tag. Its error method builds a tagged message and passes it, with the
 * throwable, to AppUtils.logWarnError.
 */
package policy.log;

import app.util3.AppUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PolicyLogger {
    @NotNull
    public final String tag;

    public PolicyLogger(String tag, DefaultConstructorMarker marker) {
        this.tag = tag;
    }

    public final void info(@NotNull String msg) {
        AppUtils.isAvailable();
    }

    public final void error(@NotNull String msg, @Nullable Throwable e) {
        // The tag is bracketed and comes first, so tag "Auth" and msg "failed" give "[Auth]
        // failed".
        AppUtils.logWarnError('[' + this.tag + "] " + msg, e);
    }
}
