/*
 * Fetches panic data for a reboot-log request and passes it on to the web page. run gives the
 * requested count and a listener to QualityInspectionTools.getPanicFullData. Each callback
 * launches on the host activity's lifecycleScope on the main dispatcher, where it records a trace
 * and replies. Both outcomes answer with code 0 and "success" and put their text in backParams
 * under result, so the page can tell them apart only by that text.
 */
package com.ralsavex.module.pelvavan.common.view.webview.ability

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.util.common.ToastUtil
import webview.container.bridge.WebViewJsRequest
import com.ralsavex.huntertools.QualityInspectionTools
import com.ralsavex.huntertools.listener.ReportListener
import com.ralsavex.module.pelvavan.common.view.webview.TestLog
import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.pelvavan.track.OneLineTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RebootMesTask(
    val applicationContext: Context,
    val req: WebViewJsRequest<OneLineAbility.ReadRebootParams>,
    val ability: OneLineAbility,
    val backParams: MutableMap<String, String>,
    val type: String
) {

    /**
     * The request is answered only from the listener callbacks, never directly by run.
     */
    suspend fun run() {
        QualityInspectionTools.getPanicFullData(
            applicationContext,
            req.data.count, object : ReportListener {
                override fun onFailed(failReason: String?) {
                    // If hostActivity or its lifecycleScope is null, the safe calls skip the whole
                    // block, so no trace is recorded and the request never gets a reply.
                    ability.hostActivity?.lifecycleScope?.launch(Dispatchers.Main) {
                        OneLineTrace
                            .traceGetRebootMsgFail(
                                MCS.instance.traceBaseParams
                                    .also {
                                        it["type"] = type
                                        it["reason"] = failReason ?: ""
                                    }
                            )
                        ToastUtil.getInstance().d("getRebootMes", "onFailed:" + failReason)
                        // A null failReason is sent as an empty string, which puts a failure in
                        // the same shape as a success.
                        backParams["result"] = failReason ?: ""
                        req.respondWithCode(
                            0,
                            "success",
                            backParams
                        )
                    }
                }

                override fun onSuccess(result: String?) {
                    // This uses the same null-skipping launch as onFailed, so a missing host here
                    // also leaves the request unanswered.
                    ability.hostActivity?.lifecycleScope?.launch(Dispatchers.Main) {
                        OneLineTrace
                            .traceGetRebootMsgSuc(
                                MCS.instance.traceBaseParams
                                    .also {
                                        it["type"] = type
                                        // The success trace records TestLog.getCrashLog(), while
                                        // the page receives result in "result".
                                        it["result"] = TestLog.getCrashLog()
                                    }
                            )
                        ToastUtil.getInstance().d("getRebootMes", "onSuccess:" + result)
                        // backParams comes from the caller, and this overwrites any value already
                        // stored under result before the map is sent.
                        backParams["result"] = result ?: ""
                        req.respondWithCode(
                            0,
                            "success",
                            backParams
                        )
                    }
                }

            })
    }
}
