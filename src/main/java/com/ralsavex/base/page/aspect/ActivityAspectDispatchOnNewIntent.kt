/*
 * Holds an Activity and a nullable Intent inside a (ActivityLifecycleCallback) -> Unit function
 * object, accepted wherever such a function is expected.
 */
package com.ralsavex.base.page.aspect

import android.app.Activity
import android.content.Intent
import app.page.lifecycle.ActivityLifecycleCallback

class ActivityAspectDispatchOnNewIntent(private val activity: Activity, private val intent: Intent?) :
	(ActivityLifecycleCallback) -> Unit {

	override fun invoke(it: ActivityLifecycleCallback) {
	}
}
