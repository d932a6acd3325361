/*
 * Turns each IPA file state from the download flow into UI and JS bridge effects. The instance
 * collector creates a loading dialog on StartGetConfig and keeps it in the passed-in Ref, so later
 * states can update or dismiss it. Downloading updates the dialog text, Error dismisses it, shows
 * a toast and answers the request with -1, and Success dismisses it and passes the file to the
 * ability's installApp. The companion collector shows nothing and acts only on Success.
 */
package com.ralsavex.module.pelvavan.common.view.webview.ability

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.ralsavex.module.pelvavan.common.view.LoadingDialog
import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.pelvavan.ipa.Downloading
import com.ralsavex.module.pelvavan.ipa.Error
import com.ralsavex.module.pelvavan.ipa.IpaFileState
import com.ralsavex.module.pelvavan.ipa.StartGetConfig
import com.ralsavex.module.pelvavan.ipa.Success
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import webview.container.bridge.WebViewJsRequest

class IpaFileStateCollector(
    private val loadingDialog: Ref.ObjectRef<LoadingDialog?>,
    private val hostActivity: FragmentActivity,
    private val ability: OneLineAbility,
    private val req: WebViewJsRequest<InvokeParam>
) : FlowCollector<IpaFileState> {

    override suspend fun emit(value: IpaFileState) {
        when (value) {
            is Downloading -> {
                // When no StartGetConfig came first, the Ref is null and the progress update is
                // skipped.
                loadingDialog.element?.updateMessage("资源下载中（${value.progress})")

            }
            is Error -> {

                loadingDialog.element?.dismiss()
                Toast.makeText(hostActivity, "资源下载错误：${value.throwable.message}",
                    Toast.LENGTH_SHORT).show()
                // The JS caller gets code -1 and the same message as the toast.
                req.respond(-1, "资源下载错误：${value.throwable.message}", null)
            }
            StartGetConfig -> {
                // States that arrive before this one find a null element, so their dialog calls do
                // nothing.
                loadingDialog.element = LoadingDialog(hostActivity).apply {
                    show("资源获取中")
                }
            }
            is Success -> {
                loadingDialog.element?.dismiss()
                // Installing and answering req on success are left to the ability.
                ability.installApp(hostActivity, req, value.file)
            }
        }
    }

    /**
     * Installs the IPA once the checked file is available.
     */
    internal companion object : FlowCollector<IpaFileState> {
        /**
         * Downloading, Error and StartGetConfig are dropped, so a failed download here gives no
         * message or response.
         */
        override suspend fun emit(value: IpaFileState) {
            if (value is Success) {
                val file = value.file
                MCS.instance.installOneLineIPA(file)
            }
        }
    }
}
