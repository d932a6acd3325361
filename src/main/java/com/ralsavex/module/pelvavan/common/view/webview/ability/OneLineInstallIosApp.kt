/*
 * Handles a web page's request to install a downloaded IPA. It collects the check results that
 * IpaFilesManager emits, and answers code -2 when nothing is downloaded or the file is gone.
 * Otherwise it hands the file to QualityInspectionTools.installIOSApp with a listener. The
 * listener stores the transaction ID reported to onSuccess, and onError answers the request only
 * for a matching ID.
 */
package com.ralsavex.module.pelvavan.common.view.webview.ability

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ralsavex.huntertools.QualityInspectionTools
import com.ralsavex.huntertools.listener.InstallAppListener
import com.ralsavex.module.pelvavan.init.installIOSApp
import com.ralsavex.module.pelvavan.ipa.IpaFilesManager
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import kotlinx.coroutines.launch
import webview.container.bridge.WebViewJsRequest
import java.io.File

suspend fun installIosAppWithCheck(
    hostActivity: FragmentActivity,
    ability: OneLineAbility,
    req: WebViewJsRequest<InvokeParam>
) {
    // Transaction of the running install; errors of other transactions are ignored
    var txId: Any? = null
    // collect runs this block for each emitted result and keeps the caller suspended until the
    // flow completes.
    IpaFilesManager.getIpaFileWithCheck().collect { result ->
        when (result) {
            IpaFilesManager.IpaWithCheckResult.NoDownloading -> {
                req.respondWithCode(-2, "", null)
            }

            is IpaFilesManager.IpaWithCheckResult.Downloaded -> {
                val file = File(result.savePath, result.filename)
                // A Downloaded result whose file is missing on disk gets the same -2 answer as
                // NoDownloading.
                if (!file.exists()) {
                    req.respondWithCode(-2, "", null)
                } else {
                    QualityInspectionTools.getInstance().installIOSApp(hostActivity, file,
                        object : InstallAppListener {
                            override fun onSuccess(transactionID: Any?) {
                                hostActivity.lifecycleScope.launch {
                                    // The !! throws if the tool reports a null ID, and the
                                    // assignment runs inside the activity's lifecycle scope rather
                                    // than directly in the callback.
                                    txId = transactionID!!
                                }
                            }

                            override fun onError(transactionID: Any, error: Int, msg: String?) {
                                // An error that arrives before any success, or that carries
                                // another transaction's ID, does not match txId and is dropped
                                // without an answer.
                                if (txId != transactionID) {
                                    return
                                }
                                if (transactionID == txId) {
                                    // A String transaction ID is sent back as the message, and any
                                    // other ID sends the tool's msg instead; error -101 also
                                    // reports an install-failure event tagged "issign".
                                    if (transactionID is String) {
                                        req.respondWithCode(error, transactionID, null)
                                        if (error == -101) {
                                            ability.reportEvent(
                                                OneLineAbility.ONE_LINE_EVENT_INSTALL_FAILURE,
                                                "issign"
                                            )
                                        }
                                    } else {
                                        req.respondWithCode(error, msg, null)
                                    }
                                }
                            }
                        })
                }
            }
        }
    }
}
