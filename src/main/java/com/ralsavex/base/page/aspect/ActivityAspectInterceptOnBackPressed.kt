/*
 * Wraps an Activity as a (StateListener) -> Boolean function; invoke returns false for every
 * listener passed in.
 */
package com.ralsavex.base.page.aspect

import android.app.Activity
import app.page.lifecycle.StateListener

class ActivityAspectInterceptOnBackPressed(private val activity: Activity) : (StateListener) -> Boolean {
	override fun invoke(intercept: StateListener): Boolean {
		return false
	}
}
