/*
 * Answers a JS bridge request with the results of IPA authorization and installation. Each
 * callback launches on the main dispatcher in the host activity's lifecycle scope, so the reply is
 * not sent once that scope is cancelled. Each callback builds a map holding the reason and a type
 * of "auth" or "install". It then responds with code 0 and "success" even for failures, so the JS
 * side must read the map and the callback kind to tell outcomes apart. Success callbacks clear the
 * saved failure reason in MCS and log a success trace. Failure callbacks log a failure trace with
 * the reason added and post a caught exception to the crash reporter.
 */
package com.ralsavex.module.pelvavan.common.view.webview.ability

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tencent.bugly.crashreport.CrashReport
import com.ralsavex.huntertools.listener.InstallAppListener
import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.pelvavan.track.OneLineTrace
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.WebViewJsRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap

/**
 * Reports the IPA auth and install results back to the JS caller on the main thread.
 */
internal class OneLineInstallAppListener(
    private val hostActivity: FragmentActivity,
    private val req: WebViewJsRequest<InvokeParam>
) : InstallAppListener {
    override fun onAuthComplete(reason: String?) {
        hostActivity.lifecycleScope.launch(Dispatchers.Main) {
            val map = HashMap<String, String>()
            // A null reason becomes an empty string, so the map always carries both keys.
            map["reason"] = reason ?: ""
            map["type"] = "auth"
            // The saved failure reason is cleared before replying, so a later read does not see an
            // older failure.
            MCS.instance.saveInstallIPAFailReason(null)
            req.respondWithCode(0, "success", map)
            OneLineTrace.traceAuthIPASucc(MCS.instance.traceBaseParams)
        }
    }

    override fun onAuthFailed(reason: String?) {
        hostActivity.lifecycleScope.launch(Dispatchers.Main) {
            val map = HashMap<String, String>()
            map["reason"] = reason ?: ""
            map["type"] = "auth"
            req.respondWithCode(0, "success", map)
            val orderNo = MCS.instance.initData?.orderNo
            val adminId = MCS.instance.initData?.adminId
            val adminName = MCS.instance.initData?.adminName
            val traceParams = MCS.instance.traceBaseParams
            // The reason is written into the map returned by traceBaseParams before it is sent
            // with the failure trace.
            traceParams["reason"] = reason ?: ""
            OneLineTrace.traceAuthIPAFail(traceParams)
            // Posting a caught exception records the order number, admin id and name, and reason
            // in crash reports without crashing the app.
            CrashReport.postCatchedException(
                Throwable("ONELINE_\u6388\u6743\u5931\u8d25\uff0corderNo=$orderNo,adminId= + $adminId,adminName=$adminName,reason:$reason")
            )
        }
    }

    override fun onInstallFailed(reason: String?) {
        hostActivity.lifecycleScope.launch(Dispatchers.Main) {
            val map = HashMap<String, String>()
            map["reason"] = reason ?: ""
            map["type"] = "install"
            // Uses the same reply shape as an auth failure, with type set to install.
            req.respondWithCode(0, "success", map)
            val orderNo = MCS.instance.initData?.orderNo
            val adminId = MCS.instance.initData?.adminId
            val adminName = MCS.instance.initData?.adminName
            val traceParams = MCS.instance.traceBaseParams
            traceParams["reason"] = reason ?: ""
            OneLineTrace.traceInstallIPAFail(traceParams)
            CrashReport.postCatchedException(
                Throwable("ONELINE_\u5b89\u88c5\u5931\u8d25\uff0corderNo=$orderNo,adminId= + $adminId,adminName=$adminName,reason:$reason")
            )
        }
    }

    override fun onInstallSuccess(reason: String?) {
        hostActivity.lifecycleScope.launch(Dispatchers.Main) {
            val map = HashMap<String, String>()
            map["reason"] = reason ?: ""
            map["type"] = "install"
            // Mirrors onAuthComplete, but the type is install and the install success trace is
            // logged.
            MCS.instance.saveInstallIPAFailReason(null)
            req.respondWithCode(0, "success", map)
            OneLineTrace.traceInstallIPASucc(MCS.instance.traceBaseParams)
        }
    }
}
