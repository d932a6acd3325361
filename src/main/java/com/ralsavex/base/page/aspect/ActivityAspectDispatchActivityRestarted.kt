/*
 * Captures an Activity in a function object typed (ActivityLifecycleCallback) -> Unit, so it fits
 * any parameter taking such a function.
 */
package com.ralsavex.base.page.aspect

import android.app.Activity
import app.page.lifecycle.ActivityLifecycleCallback

class ActivityAspectDispatchActivityRestarted(private val activity: Activity) :
	(ActivityLifecycleCallback) -> Unit {

	override fun invoke(it: ActivityLifecycleCallback) {
	}
}
