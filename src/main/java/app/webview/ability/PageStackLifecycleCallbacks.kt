/*
 * Records activity lifecycle in the shared PageStackAbility state. Each created activity gets the
 * next counter value, and the resumed activity is recorded as top until it pauses. A destroyed
 * activity is dropped from both maps.
 */
package app.webview.ability

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ralsavex.module.webview.common.ability.app.callback.PageStackAbility

internal class PageStackLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        PageStackAbility.apply {
            // The counter grows by one per creation, so stored values rise with creation order;
            // for example, the second activity created maps to 2.
            counter += 1
            activityStacks[activity] = counter
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        PageStackAbility.topResumedActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        if (PageStackAbility.topResumedActivity == activity) {
            PageStackAbility.topResumedActivity = null
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        PageStackAbility.run {
            activityStacks.remove(activity)
            webPageMap.remove(activity)
        }
    }
}
