/*
 * Shared set of prerender listeners, kept in insertion order without duplicates. notifyStart calls
 * onCompleted on each listener and notifyEnd calls onRendered on each listener. An exception from
 * one listener is printed, and the remaining listeners are still called.
 */
package com.ralsavex.module.webview.prerender

import androidx.annotation.RestrictTo
import app.webview.prerender.PrerenderListener

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object WebPrerenderCallbacks {

    val callbacks by lazy { linkedSetOf<PrerenderListener>() }

    fun notifyStart() {
        callbacks.forEach {
            try {
                it.onCompleted()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun notifyEnd() {
        callbacks.forEach {
            try {
                it.onRendered()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }


}
