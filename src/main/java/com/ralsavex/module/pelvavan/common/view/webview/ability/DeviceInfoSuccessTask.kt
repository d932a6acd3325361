/*
 * Reports a successful device-info lookup to the web page. It records a success trace carrying the
 * result, then replies with code 0 and the result added to the caller's params map.
 */
package com.ralsavex.module.pelvavan.common.view.webview.ability

import webview.container.bridge.WebViewJsRequest
import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.pelvavan.track.OneLineTrace
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class DeviceInfoSuccessTask(
    var result: String?,
    val params: java.util.HashMap<String, String>,
    val req: WebViewJsRequest<OneLineAbility.DeviceInfoParams>
) {

    suspend fun run() {
        // A null result becomes an empty string in both the trace and the response.
        MCS.instance.traceBaseParams
            .also { it["result"] = result ?: "" }
            .let { OneLineTrace.traceGetInfoSucc(it) }

        params["result"] = result ?: ""
        req.respondWithCode(0, "success", params)

        withContext(NonCancellable) {
        }
    }
}
