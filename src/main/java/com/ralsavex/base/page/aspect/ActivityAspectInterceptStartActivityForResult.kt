/*
 * Holds an Activity, a nullable Intent, a request code and nullable options Bundle as a
 * (StateListener) -> Boolean function whose invoke returns false for any listener.
 */
package com.ralsavex.base.page.aspect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.page.lifecycle.StateListener

class ActivityAspectInterceptStartActivityForResult(
	private val activity: Activity,
	private val intent: Intent?, private val requestCode: Int, private val options: Bundle?
) : (StateListener) -> Boolean {
	override fun invoke(intercept: StateListener): Boolean {
		return false
	}
}
