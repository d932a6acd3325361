/*
 * Handles a page's register-event call: it traces arg's string form under "event" in the base
 * trace parameters and answers code 0 with it under "result".
 */
package com.ralsavex.module.pelvavan.common.view.webview.ability

import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.pelvavan.track.OneLineTrace
import webview.container.bridge.WebViewJsRequest

suspend fun oneLineRegisterEventUpdate(
    arg: Any?,
    req: WebViewJsRequest<OneLineAbility.RegisterEventParams>
) {
    val traceMap = MCS.instance.traceBaseParams
    // A null arg becomes the text "null" through toString.
    traceMap["event"] = arg.toString()
    OneLineTrace.traceEvent(traceMap)
    val result: MutableMap<String, String?> = HashMap()
    result["result"] = arg.toString()
    req.respondWithCode(
        0,
        "success",
        result
    )
}
