/*
 * Handles a reboot-log request when no host is available. It replies with code -1 and the text
 * host is null, then records a failure trace with that same text and the request type. Last, it
 * calls ToastUtil's d with a fixed tag and note.
 */
package com.ralsavex.module.pelvavan.common.view.webview.ability

import app.util.common.ToastUtil
import webview.container.bridge.WebViewJsRequest
import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.pelvavan.track.OneLineTrace

class RebootMesHostNullTask(
    private val req: WebViewJsRequest<OneLineAbility.ReadRebootParams>,
    private val type: String
) {
    suspend fun run() {
        req.respondWithCode(-1, "host is null", null)
        OneLineTrace
            .traceGetRebootMsgFail(
                MCS.instance.traceBaseParams
                    .also {
                        it["error "] = "host is null"
                        it["type"] = type
                    }
            )
        ToastUtil.getInstance().d("getRebootMes", "onFailed:context null")
    }
}
