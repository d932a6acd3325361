/*
 * Sends prerender analytics events under the "PreRender" category, logging each one first.
 */
package app.webview.prerender

import app.common.lego.trace.TraceUtil
import com.ralsavex.module.webview.prerender.PrerenderLogger
import com.ralsavex.module.webview.prerender.WebPrerender

/**
 * 预渲染系统埋点上报，
 */
internal class PrerenderTracer {

    companion object {

        /**
         * 上报事件，
         */
        fun trackEvent(actionType: String, params: Map<String, String>) {
            PrerenderLogger.log("WebPrerender#Trace", "trace, actionType=$actionType params=$params")
            // The trace is skipped silently while WebPrerender.application is null; the log above
            // is still written.
            val context = WebPrerender.application?.applicationContext ?: return
            TraceUtil.traceWithMap(context, "PreRender", actionType, params)
        }

        /**
         * 上报渲染异常，
         */
        fun reportRenderException(
            originalUrl: String,
            renderTimeCostMs: Long,
            totalTimeCostMs: Long,
            error: String?
        ) {
            // Times are sent as decimal strings, and a null error becomes an empty string.
            trackEvent(
                "renderException",
                mutableMapOf(
                    "originalUrl" to originalUrl,
                    "renderTimeCostMs" to renderTimeCostMs.toString(),
                    "totalTimeCostMs" to totalTimeCostMs.toString(),
                    "error" to error.orEmpty()
                )
            )
        }
    }
}
