/*
 * Captures an Activity in a function object typed (ActivityLifecycleCallback) -> Unit, usable
 * wherever such a function is taken.
 */
package com.ralsavex.base.page.aspect

import android.app.Activity
import app.page.lifecycle.ActivityLifecycleCallback

class ActivityAspectDispatchActivityStopped(private val activity: Activity) :
	(ActivityLifecycleCallback) -> Unit {

	override fun invoke(it: ActivityLifecycleCallback) {
	}
}
