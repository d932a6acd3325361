/*
 * Collects prerender log entries. logError always writes a warning through AppUtils. Once
 * WebContainer is initialized, every call also stores a LogInfo in a bounded pool and hands it to
 * each registered callback. Before initialization, debug logs leave no record at all, while errors
 * still reach AppUtils.
 */
package com.ralsavex.module.webview.prerender

import android.util.Log
import androidx.annotation.RestrictTo
import app.util3.AppUtils
import app.webview.prerender.BoundedPool
import com.ralsavex.module.webview.container.WebContainer

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object PrerenderLogger {

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    data class LogInfo(
        val timestamp: Long,
        val level: Int,
        val tag: String,
        val msg: String,
        val throwable: Throwable?
    )

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun interface LogCallback {

        fun onLog(logInfo: LogInfo)
    }

    /**
     * The pool's capacity is 2000, and it is created on first use under a lock, so concurrent
     * first logs share one pool.
     */
    private val cacheLogs by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BoundedPool<LogInfo>(2000)
    }

    private val callbacks by lazy {
        mutableSetOf<LogCallback>()
    }

    fun log(tag: String, msg: String, throwable: Throwable? = null) {
        AppUtils.isAvailable()
        if (WebContainer.initialized) {
            val logInfo = LogInfo(System.currentTimeMillis(), Log.DEBUG, tag, msg, throwable)
            cacheLogs.addEvicting(logInfo)
            dispatchToCallbacks(logInfo)
        }
    }

    fun logError(tag: String, msg: String, throwable: Throwable?) {
        if (throwable == null) {
            AppUtils.logWarn("[$tag] $msg")
        } else {
            AppUtils.logWarnError("[$tag] $msg", throwable)
        }
        if (WebContainer.initialized) {
            val logInfo = LogInfo(System.currentTimeMillis(), Log.ERROR, tag, msg, throwable)
            cacheLogs.addEvicting(logInfo)
            dispatchToCallbacks(logInfo)
        }
    }

    fun dispatchToCallbacks(logInfo: LogInfo) {
        // An exception from one callback is printed and swallowed, so the remaining callbacks
        // still receive the entry.
        callbacks.forEach { callback ->
            try {
                callback.onLog(logInfo)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    // The same log calls under the names the prerender code uses.
    fun logInfo(tag: String, msg: String) = log(tag, msg)
    /**
     * v and logInfo both record at the Log.DEBUG level, not at a verbose or info level.
     */
    fun v(tag: String, msg: String) = log(tag, msg)
    fun e(tag: String, msg: String, throwable: Throwable? = null) = logError(tag, msg, throwable)
}
