/*
 * Sends prefetch analytics events.
 */
package app.webview.prefetch

import app.common.lego.trace.TraceUtil
import app.util3.AppUtils
import com.ralsavex.module.webview.prefetch.WebPrefetch

class PrefetchTracer {

    companion object {

        /**
         * 上报事件，
         */
        fun trackEvent(actionType: String, params: Map<String, String>) {
            AppUtils.logInfo(
                "[WebPrefetch#Trace] trace, actionType=$actionType params=$params"
            )
            // The log line is always written, but the trace is dropped silently while
            // WebPrefetch.application is null.
            val context = WebPrefetch.application?.applicationContext ?: return
            TraceUtil.traceWithMap(context, "WebViewPrefetch", actionType, params)
        }

        /**
         * 上报命中预取次数
         */
        fun reportPrefetchHit(
            ajaxUrl: String,
            webUrl: String,
            hitMode: String,
            waitingMs: Long?
        ) {
            // waitingMs is added as a string only when it is non-null; otherwise the key is
            // absent.
            val map = mutableMapOf(
                "ajaxUrl" to ajaxUrl,
                "webUrl" to webUrl,
                "hitMode" to hitMode,
            )
            if (waitingMs != null) {
                map["waitingMs"] = waitingMs.toString()
            }
            trackEvent("hitPrefetchCache", map)
        }
    }
}
