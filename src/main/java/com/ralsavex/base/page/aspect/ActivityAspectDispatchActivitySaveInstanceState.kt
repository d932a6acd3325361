/*
 * Captures an Activity and a nullable Bundle in a (ActivityLifecycleCallback) -> Unit function
 * object, accepted wherever such a function is taken.
 */
package com.ralsavex.base.page.aspect

import android.app.Activity
import android.os.Bundle
import app.page.lifecycle.ActivityLifecycleCallback

class ActivityAspectDispatchActivitySaveInstanceState(private val activity: Activity, private val outState: Bundle?) :
	(ActivityLifecycleCallback) -> Unit {

	override fun invoke(it: ActivityLifecycleCallback) {
	}
}
