/*
 * Adapter over Application.ActivityLifecycleCallbacks that gives every callback an empty body, so
 * subclasses override only the events they need. LifecycleCallbacks stores instances of this type.
 */
package app.page.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

     public void onActivityCreated(@NotNull Activity activity, @Nullable Bundle savedInstanceState){
     }

     public void onActivityStarted(@NotNull Activity activity) {
     }

     public void onActivityResumed(@NotNull Activity activity) {
     }

     public void onActivityPaused(@NotNull Activity activity) {
     }

     public void onActivityStopped(@NotNull Activity activity) {
     }

     public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
     }

     public void onActivityDestroyed(@NotNull Activity activity) {
     }

}
