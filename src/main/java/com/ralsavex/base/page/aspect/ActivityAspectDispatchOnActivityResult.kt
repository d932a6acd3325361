/*
 * Captures an Activity, a request code, a result code and a nullable Intent in a
 * (ActivityLifecycleCallback) -> Unit function object for passing as one value.
 */
package com.ralsavex.base.page.aspect

import android.app.Activity
import android.content.Intent
import app.page.lifecycle.ActivityLifecycleCallback

class ActivityAspectDispatchOnActivityResult(
	private val activity: Activity,
	private val requestCode: Int,
	private val resultCode: Int, private val data: Intent?
) : (ActivityLifecycleCallback) -> Unit {

	override fun invoke(it: ActivityLifecycleCallback) {
	}
}
