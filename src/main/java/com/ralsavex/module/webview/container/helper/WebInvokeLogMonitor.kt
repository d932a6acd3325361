/*
 * Holds process-wide state for tracing calls between web pages and native code: native log lists
 * keyed by container id, JS log lists keyed by request id, and a set of listeners.
 * dispatchInvokeChange tells each listener which container's logs changed.
 */
package com.ralsavex.module.webview.container.helper

import android.os.SystemClock
import androidx.annotation.RestrictTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Web<-->Native调用监控器
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class WebInvokeLogMonitor {
    companion object {
        val callbacks by lazy {
            mutableSetOf<InvokeCallback>()
        }

        val nativeLogsByContainer by lazy {
            mutableMapOf<String, MutableList<NativeLogEntry>>()
        }
        val jsLogsByRequest by lazy {
            mutableMapOf<Long, MutableList<JsLogEntry>>()
        }

        fun truncateParam(param: String): String {
            // A 5200-char param keeps its first 5000 chars plus a note that 200 were omitted; 5000
            // or fewer come back unchanged.
            return if (param.length > 5000) param.substring(0, 5000) + "... 此处省略 ${param.length - 5000} 个字符" else param
        }

        fun dispatchInvokeChange(webContainerLayoutId: String) {
            // Posts to the main thread, so the caller returns before any listener runs.
            GlobalScope.launch(Dispatchers.Main) {
                // A listener that throws is printed and skipped, and the remaining listeners still
                // get the event.
                callbacks.forEach { callback ->
                    try {
                        callback.onInvokeChanged(webContainerLayoutId)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    interface InvokeCallback {
        fun onInvokeChanged(webContainerLayoutId: String)
    }

    class NativeLogEntry(webContainerId: String, method: String?, protocolVer: String?, param: String?) {
        var timestamp: Long? = null

        init {
            val nanoTime = SystemClock.elapsedRealtimeNanos()
            val realTime = System.currentTimeMillis()
        }
    }

    class JsLogEntry(webContainerId: String, reqId: Long, method: String?, state: String?, param: String?) {
        init {
            val nanoTime = SystemClock.elapsedRealtimeNanos()
            val realTime = System.currentTimeMillis()
        }
    }
}
