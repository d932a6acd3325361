/*
 * Captures an Activity in a (ActivityLifecycleCallback) -> Unit function object, so it can be
 * passed wherever such a function is accepted.
 */
package com.ralsavex.base.page.aspect

import android.app.Activity
import app.page.lifecycle.ActivityLifecycleCallback

class ActivityAspectDispatchActivityDestroyed(private val activity: Activity) :
	(ActivityLifecycleCallback) -> Unit {

	override fun invoke(it: ActivityLifecycleCallback) {

	}
}
