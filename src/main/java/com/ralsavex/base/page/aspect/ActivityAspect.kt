package com.ralsavex.base.page.aspect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import app.page.lifecycle.ActivityLifecycleCallback
import app.page.lifecycle.LifecycleCallbacks
import app.page.lifecycle.StateListener

/**
 * The hooks BaseActivity calls around each lifecycle step: dispatches go to every registered
 * ActivityLifecycleCallback, intercepts ask each StateListener and answer whether one took the call.
 */
@JvmField
val activityInterceptors: MutableSet<StateListener> = LinkedHashSet()

private fun dispatch(action: (ActivityLifecycleCallback) -> Unit) =
    synchronized(LifecycleCallbacks.callbacks) { LifecycleCallbacks.callbacks.toList() }.forEach(action)

private fun intercept(action: (StateListener) -> Boolean): Boolean =
    synchronized(activityInterceptors) { activityInterceptors.toList() }.any(action)

fun dispatchActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
    dispatch(ActivityAspectDispatchActivityCreated(activity, savedInstanceState))

fun dispatchActivityDestroyed(activity: Activity) = dispatch(ActivityAspectDispatchActivityDestroyed(activity))

fun dispatchActivityPaused(activity: Activity) = dispatch(ActivityAspectDispatchActivityPaused(activity))

fun dispatchActivityRestarted(activity: Activity) = dispatch(ActivityAspectDispatchActivityRestarted(activity))

fun dispatchActivityResumed(activity: Activity) = dispatch(ActivityAspectDispatchActivityResumed(activity))

fun dispatchActivitySaveInstanceState(activity: Activity, outState: Bundle?) =
    dispatch(ActivityAspectDispatchActivitySaveInstanceState(activity, outState))

fun dispatchActivityStarted(activity: Activity) = dispatch(ActivityAspectDispatchActivityStarted(activity))

fun dispatchActivityStopped(activity: Activity) = dispatch(ActivityAspectDispatchActivityStopped(activity))

fun dispatchOnActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) =
    dispatch(ActivityAspectDispatchOnActivityResult(activity, requestCode, resultCode, data))

fun dispatchOnNewIntent(activity: Activity, intent: Intent?) = dispatch(ActivityAspectDispatchOnNewIntent(activity, intent))

fun dispatchOnRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
    dispatch(ActivityAspectDispatchOnRequestPermissionsResult(activity, requestCode, permissions, grantResults))

fun interceptFinish(activity: Activity) = intercept(ActivityAspectInterceptFinish(activity))

fun interceptOnBackPressed(activity: Activity) = intercept(ActivityAspectInterceptOnBackPressed(activity))

fun interceptOnKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?) =
    intercept(ActivityAspectInterceptOnKeyDown(activity, keyCode, event))

fun interceptOnKeyLongPress(activity: Activity, keyCode: Int, event: KeyEvent?) =
    intercept(ActivityAspectInterceptOnKeyLongPress(activity, keyCode, event))

fun interceptOnKeyMultiple(activity: Activity, keyCode: Int, count: Int, event: KeyEvent?) =
    intercept(ActivityAspectInterceptOnKeyMultiple(activity, keyCode, count, event))

fun interceptOnKeyUp(activity: Activity, keyCode: Int, event: KeyEvent?) =
    intercept(ActivityAspectInterceptOnKeyUp(activity, keyCode, event))

fun interceptStartActivityForResult(activity: Activity, intent: Intent?, requestCode: Int, options: Bundle?) =
    intercept(ActivityAspectInterceptStartActivityForResult(activity, intent, requestCode, options))
