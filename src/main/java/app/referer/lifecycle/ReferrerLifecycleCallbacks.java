/*
 * Tracks, in the shared LifecycleState, which activity was started most recently and whether that
 * activity has since stopped. Starting an activity records it through a weak reference and clears
 * the stopped flag. Stopping sets the flag only when the stopped activity is still the recorded
 * one. The remaining callbacks only check their arguments.
 */
package app.referer.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * App 前后台生命周期变化监听处理。
 */
public final class ReferrerLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityStarted(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The weak reference lets a finished activity be garbage collected, so readers of
        // currentActivity must expect get() to return null.
        LifecycleState.currentActivity = new WeakReference<Activity>(activity);
        LifecycleState.stopped = false;
    }

    @Override
    public void onActivityStopped(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        WeakReference<Activity> ref = LifecycleState.currentActivity;
        // When A opens B, B starts before A stops, so A's stop must not set the flag. A cleared
        // reference gives null, the comparison fails, and the flag stays unchanged.
        if (Intrinsics.areEqual(activity, ref == null ? null : ref.get())) {
            LifecycleState.stopped = true;
        }
    }

    @Override
    public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityPaused(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivityResumed(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(outState, "outState");
    }
}
