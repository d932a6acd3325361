/*
 * Wraps an activity, and its possibly null saved state, as a (ActivityLifecycleCallback) -> Unit
 * function that can be applied to one callback at a time.
 */
package com.ralsavex.base.page.aspect

import android.app.Activity
import android.os.Bundle
import app.page.lifecycle.ActivityLifecycleCallback

class ActivityAspectDispatchActivityCreated(private val activity: Activity, private val savedInstanceState: Bundle?) :
	(ActivityLifecycleCallback) -> Unit {

	override fun invoke(it: ActivityLifecycleCallback) {
		// The stored values are passed on exactly as captured, so the callback receives a null
		// savedInstanceState when the activity had none.
		it.onActivityCreated(activity, savedInstanceState)
	}
}
