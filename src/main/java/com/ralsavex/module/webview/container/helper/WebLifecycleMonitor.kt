/*
 * Global registry that passes WebContainerLayout lifecycle events to listeners; addCallback
 * registers them and dispatchLifecycleEvent calls each one synchronously on the caller's thread.
 */
package com.ralsavex.module.webview.container.helper

import androidx.annotation.RestrictTo
import androidx.lifecycle.Lifecycle
import com.ralsavex.module.webview.container.widget.WebContainerLayout

/**
 * Web生命周期监听器
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object WebLifecycleMonitor {
    internal val callbacks by lazy {
        mutableSetOf<LifecycleCallback>()
    }

    fun addCallback(callback: LifecycleCallback) {
        // Set semantics, so adding an equal callback twice registers it once.
        callbacks.add(callback)
    }

    internal fun dispatchLifecycleEvent(webContainerLayout: WebContainerLayout, event: Lifecycle.Event) {
        // Listeners are called in insertion order, and an exception from one is printed so the
        // later ones still run.
        callbacks.forEach { callback ->
            try {
                callback.onLifecycleEvent(webContainerLayout, event)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    interface LifecycleCallback {
        fun onLifecycleEvent(webContainerLayout: WebContainerLayout, event: Lifecycle.Event)
    }
}
