/*
 * Passes the platform's activity lifecycle callbacks on to a list of ActivityLifecycleListener
 * objects and derives app-level foreground and background events from them. The inner
 * ActivityTracker reads the outer listeners list and keeps its own list of started activities. A
 * start that finds that list empty means the app came to the foreground, and a stop that leaves it
 * empty means the app went to the background. The app-level event always reaches listeners before
 * the matching per-activity start or stop.
 */
package app.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lifecycle.contract.LifecycleMonitor;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Maintains all listeners listening to activity lifecycles.
 */
public class ActivityLifecycleRegistry implements LifecycleMonitor {
  /**
   * Every callback walks this list with for-each, so a listener that adds or removes listeners
   * from inside a callback makes the iterator throw ConcurrentModificationException.
   */
  public final LinkedList<ActivityLifecycleListener> listeners = new LinkedList<>();

  /**
   * Receives callbacks only after it has been passed to
   * Application.registerActivityLifecycleCallbacks.
   */
  public final ActivityTracker tracker = new ActivityTracker();

  public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final LinkedList<Activity> activities = new LinkedList<>();
    public boolean foreground = true;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
      for (ActivityLifecycleListener listener : listeners) {
        listener.onActivityCreated(activity, savedInstanceState);
      }
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
      // Example: A starts (list empty, so firstTime is true and the app is in the foreground),
      // then B starts (firstTime false), then A stops (one left, lastTime false), then B stops
      // (list empty, so the app is in the background).
      boolean firstTime = activities.isEmpty();
      if (firstTime) {
        foreground = true;
        for (ActivityLifecycleListener listener : listeners) {
          listener.onAppForeground(activity);
        }
      }

      activities.add(activity);
      WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

      for (ActivityLifecycleListener listener : listeners) {
        listener.onActivityStarted(activity, firstTime);
      }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
      WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);

      for (ActivityLifecycleListener listener : listeners) {
        listener.onActivityResumed(activity);
      }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
      for (ActivityLifecycleListener listener : listeners) {
        listener.onActivityPaused(activity);
      }
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
      activities.remove(activity);

      boolean lastTime = activities.isEmpty();
      if (lastTime) {
        foreground = false;
        for (ActivityLifecycleListener listener : listeners) {
          listener.onAppBackground(activity);
        }
      }
      for (ActivityLifecycleListener listener : listeners) {
        listener.onActivityStopped(activity, lastTime);
      }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
      for (ActivityLifecycleListener listener : listeners) {
        listener.onActivitySaveInstanceState(activity, outState);
      }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
      for (ActivityLifecycleListener listener : listeners) {
        listener.onActivityDestroyed(activity);
      }
    }
  }
}
