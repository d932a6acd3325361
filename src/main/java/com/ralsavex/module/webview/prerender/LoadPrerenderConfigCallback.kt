/*
 * Retrofit callback for the prerender config request. It logs success or failure, records a trace
 * event when the request itself fails, and then passes the config, or null, to onCompleted. Both
 * paths post onCompleted to the main thread through GlobalScope. So the caller gets the result on
 * the main thread whether the call succeeded, returned a non-zero code or failed outright.
 */
package com.ralsavex.module.webview.prerender

import app.common.lego.trace.TraceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class LoadPrerenderConfigCallback(
    private val onCompleted: ((config: PrerenderConfig?) -> Unit)
) : Callback<PrerenderResp<PrerenderConfig>> {

    companion object {
        private const val ACTION_TYPE_FETCH_CONFIG_FAILURE = "fetchConfigFailure"
    }

    override fun onResponse(
        call: Call<PrerenderResp<PrerenderConfig>>,
        response: Response<PrerenderResp<PrerenderConfig>>
    ) {
        val resp = response.body()
        // A missing body gives a null respCode, which is logged as a failure. Whatever the code,
        // respData is still passed on below.
        if (resp?.respCode == 0) {
            // 预热配置获取成功
            PrerenderLogger.log("WebPrerender", "load_prerender_config_succeed")
        } else {
            // 预热配置获取失败
            PrerenderLogger.logError(
                "WebPrerender",
                "load_prerender_config_failed respCode=${resp?.respCode}",
                null
            )
        }
        GlobalScope.launch(Dispatchers.Main) {
            onCompleted.invoke(resp?.respData)
        }
    }

    override fun onFailure(call: Call<PrerenderResp<PrerenderConfig>>, t: Throwable) {
        PrerenderLogger.logError("WebPrerender", "load_prerender_config_failed", t)

        // 统计预热配置获取失败
        val message = t.message
        // The type is always "0" here, and an exception with no message sends no error key.
        val params = mutableMapOf("type" to 0.toString())
        if (message != null) {
            params["error"] = message
        }
        PrerenderLogger.log(
            "WebPrerender#Trace",
            "trace, actionType=$ACTION_TYPE_FETCH_CONFIG_FAILURE params=$params"
        )
        // The trace upload is skipped while WebPrerender has no application, but the log line
        // above is still written.
        val applicationContext = WebPrerender.application?.applicationContext
        if (applicationContext != null) {
            TraceUtil.traceWithMap(applicationContext, "PreRender", ACTION_TYPE_FETCH_CONFIG_FAILURE, params)
        }

        GlobalScope.launch(Dispatchers.Main) {
            onCompleted.invoke(null)
        }
    }

}
