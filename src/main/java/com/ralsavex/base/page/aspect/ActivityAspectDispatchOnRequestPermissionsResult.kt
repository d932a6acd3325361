/*
 * Captures an Activity, a request code and the permissions and grantResults arrays in a
 * (ActivityLifecycleCallback) -> Unit function object passed as one value.
 */
package com.ralsavex.base.page.aspect

import android.app.Activity
import app.page.lifecycle.ActivityLifecycleCallback

class ActivityAspectDispatchOnRequestPermissionsResult(
	private val activity: Activity,
	private val requestCode: Int,
	private val permissions: Array<String>,
	private val grantResults: IntArray
) : (ActivityLifecycleCallback) -> Unit {
	override fun invoke(it: ActivityLifecycleCallback) {
	}
}
