/*
 * Holds an Activity inside a (ActivityLifecycleCallback) -> Unit function object, usable wherever
 * a function of that type is expected.
 */
package com.ralsavex.base.page.aspect

import android.app.Activity
import app.page.lifecycle.ActivityLifecycleCallback

class ActivityAspectDispatchActivityPaused(private val activity: Activity) :
	(ActivityLifecycleCallback) -> Unit {

	override fun invoke(it: ActivityLifecycleCallback) {
	}
}
