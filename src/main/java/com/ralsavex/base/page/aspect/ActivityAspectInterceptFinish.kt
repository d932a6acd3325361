/*
 * A (StateListener) -> Boolean function around an Activity whose invoke returns false for any
 * listener it is given.
 */
package com.ralsavex.base.page.aspect

import android.app.Activity
import app.page.lifecycle.StateListener

class ActivityAspectInterceptFinish(private val activity: Activity) : (StateListener) -> Boolean {
	override fun invoke(intercept: StateListener): Boolean {
		return false
	}
}
