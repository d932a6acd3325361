package app.lifecycle2;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A listener of ActivityLifecycleRegistry: each activity's lifecycle, with the app-level
 * foreground and background events. Every method does nothing unless overridden.
 */
public class ActivityLifecycleListener {

    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    public void onActivityStarted(@NonNull Activity activity, boolean firstTime) {
    }

    public void onActivityResumed(@NonNull Activity activity) {
    }

    public void onActivityPaused(@NonNull Activity activity) {
    }

    public void onActivityStopped(@NonNull Activity activity, boolean lastTime) {
    }

    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    public void onAppForeground(@NonNull Activity activity) {
    }

    public void onAppBackground(@NonNull Activity activity) {
    }
}
