package com.welbelix.supermancall.core

import android.app.Activity
import android.os.Bundle
import app.util3.AppUtils
import app.page.lifecycle.ActivityLifecycleCallback

/**
 * intent extra信息注入
 */
class ActivityIntentHandler : ActivityLifecycleCallback() {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Activities started without an intent are skipped; extras may still be null here.
        activity.intent?.let {
            AppUtils.injectRouteParams(activity, it.extras)
        }
    }
}
