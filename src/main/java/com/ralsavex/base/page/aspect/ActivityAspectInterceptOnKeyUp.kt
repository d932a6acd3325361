/*
 * Wraps an Activity, key code and nullable KeyEvent in a (StateListener) -> Boolean function;
 * invoke returns false whatever listener it gets.
 */
package com.ralsavex.base.page.aspect

import android.app.Activity
import android.view.KeyEvent
import app.page.lifecycle.StateListener

class ActivityAspectInterceptOnKeyUp(private val activity: Activity, private val keyCode: Int, private val event: KeyEvent?) :
	(StateListener) -> Boolean {
	override fun invoke(intercept: StateListener): Boolean {
		return false
	}
}
