/*
 * Handles a failed reboot-log read by answering the page with code -1 and no data. It then records
 * a failure trace tagged with the error's message and the request type.
 */
package com.ralsavex.module.pelvavan.common.view.webview.ability

import webview.container.bridge.WebViewJsRequest
import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.pelvavan.track.OneLineTrace

internal class RebootMesErrorTask(
    private val req: WebViewJsRequest<OneLineAbility.ReadRebootParams>,
    private val throwable: Throwable,
    private val type: String
) {
    suspend fun run() {
        req.respondWithCode(-1, "读取重启日志失败", null)
        OneLineTrace
            .traceGetRebootMsgFail(
                MCS.instance.traceBaseParams
                    .also {
                        // A throwable without a message is traced as an empty string.
                        it["error "] = throwable.message ?: ""
                        it["type"] = type
                    }
            )
    }

}
