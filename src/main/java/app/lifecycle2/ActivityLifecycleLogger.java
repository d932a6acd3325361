/*
 * Receives the events that the registry's tracker forwards and, in each callback, builds a text of
 * the form "ActivityLifecycle <callback name> <activity>" and then passes it to AppUtils.logInfo. It keeps
 * no fields, so one instance can serve every activity.
 */
package app.lifecycle2;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util3.AppUtils;

/**
 * {@link ActivityLifecycleListener} that builds a message for every lifecycle
 * callback and passes it to {@link AppUtils#logInfo(String)}.
 */
public class ActivityLifecycleLogger extends ActivityLifecycleListener {
  /**
   * The tracker passes firstTime true only when no other activity was started, and in that case it
   * has already called onAppForeground for the same activity.
   */
  @Override
  public void onActivityStarted(@NonNull Activity activity, boolean firstTime) {
    String message = "ActivityLifecycle onActivityStarted " + activity;
    AppUtils.logInfo(message);
  }

  @Override
  public void onActivityResumed(@NonNull Activity activity) {
    String message = "ActivityLifecycle onActivityResumed " + activity;
    AppUtils.logInfo(message);
  }

  @Override
  public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    String message = "ActivityLifecycle onActivityCreated " + activity;
    AppUtils.logInfo(message);
  }

  @Override
  public void onActivityPaused(@NonNull Activity activity) {
    String message = "ActivityLifecycle onActivityPaused " + activity;
    AppUtils.logInfo(message);
  }

  @Override
  public void onActivityDestroyed(@NonNull Activity activity) {
    String message = "ActivityLifecycle onActivityDestroyed " + activity;
    AppUtils.logInfo(message);
  }

  /**
   * lastTime is true when this stop left no started activity, and onAppBackground has then already
   * run for this activity.
   */
  @Override
  public void onActivityStopped(@NonNull Activity activity, boolean lastTime) {
    String message = "ActivityLifecycle onActivityStopped " + activity;
    AppUtils.logInfo(message);
  }

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    String message = "ActivityLifecycle onActivitySaveInstanceState " + activity;
    AppUtils.logInfo(message);
  }

  /**
   * Runs just before onActivityStopped for the activity whose stop emptied the tracker's list.
   */
  @Override
  public void onAppBackground(@NonNull Activity activity) {
    String message = "ActivityLifecycle onAppBackground " + activity;
    AppUtils.logInfo(message);
  }

  @Override
  public void onAppForeground(@NonNull Activity activity) {
    String message = "ActivityLifecycle onAppForeground " + activity;
    AppUtils.logInfo(message);
  }
}
