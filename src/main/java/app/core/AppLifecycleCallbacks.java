package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Keeps AppHolder's currentActivity on the activity resumed last, and drops it once destroyed. */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final AppHolder holder;

    public AppLifecycleCallbacks(AppHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        holder.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (holder.currentActivity == activity) {
            holder.currentActivity = null;
        }
    }
}
