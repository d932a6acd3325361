/*
 * Registered as activity lifecycle callbacks, it attaches a coroutine to each ComponentActivity at
 * creation, and that coroutine runs whenever the activity reaches RESUMED. The first resume is
 * skipped. On later resumes it waits 200 ms, walks the decor view tree to gather the WebViews, and
 * sends each shown one a DOWN followed by a CANCEL touch event at (0,0). Only onActivityCreated
 * does any work.
 */
package com.welbelix.supermancall.core.monitor.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 修复 Android 14 WebView 白屏问题
 *
 * Activity 再次回到前台时，向可见的 WebView 重新分发一对 DOWN/CANCEL 触摸事件来修复。
 */

object FixWebViewWhiteScreenAndroid14 : Application.ActivityLifecycleCallbacks {
    private val initialized = AtomicBoolean(false)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is ComponentActivity) {
            // The coroutine captures this counter, so it counts resumes of this one activity
            // instance; the second resume, such as a return from background, is the first to
            // trigger a refresh.
            var resumeCount = 0
            activity.lifecycleScope.launch {
                activity.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    resumeCount++
                    // 首次 resume 不处理
                    if (resumeCount <= 1) return@repeatOnLifecycle
                    try {
                        // repeatOnLifecycle cancels this block when the activity drops below
                        // RESUMED, so a pause within 200 ms ends the wait here and no refresh runs
                        // for that resume.
                        delay(200)
                    } catch (_: Throwable) {
                        return@repeatOnLifecycle
                    }

                    try {
                        // Any failure is swallowed so that it neither crashes the app nor ends the
                        // repeating lifecycle loop.
                        refreshWebViews(activity)
                    } catch (_: Throwable) {
                    }
                }
            }
        }
    }

    private fun refreshWebViews(activity: ComponentActivity) {
        val decorView = activity.window?.decorView ?: return
        val webViews = ArrayList<WebView>()
        collectWebViews(decorView, webViews)
        for (webView in webViews) {
            // isShown is false if this view or any ancestor is not visible or the view is
            // detached, so hidden WebViews get no events.
            if (webView.isShown) {
                val downTime = SystemClock.uptimeMillis()
                val downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
                // Both events share one down time, and the cancel closes the gesture the down
                // opened instead of completing it with an up.
                val cancelEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                webView.dispatchTouchEvent(downEvent)
                webView.dispatchTouchEvent(cancelEvent)
                // Both events go back to the MotionEvent pool only after both dispatches are done.
                downEvent.recycle()
                cancelEvent.recycle()
            }
        }
    }

    /**
     * Recursion is depth-first, and a WebView's own children are not searched.
     */
    private fun collectWebViews(view: View, result: ArrayList<WebView>) {
        when (view) {
            is WebView -> result.add(view)
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    collectWebViews(view.getChildAt(i), result)
                }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
