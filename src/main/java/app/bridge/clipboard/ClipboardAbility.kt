/*
 * Exposes a web bridge call that puts text sent by the page on the system clipboard as plain text
 * and answers with a status code. Without a host activity it returns without answering; if the
 * clipboard service is missing or setting the clip throws, the page gets -1 instead of 0.
 */
package app.bridge.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest

/**
 * js bridge method:
 * copyTextToClipBoard
 */
@AbilityGroupForWeb
class ClipboardAbility : WebContainerAbility() {
    class ClipTextParams(@field:AbilityRequiredFiled val clipText: String?) : InvokeParam()

    /**
     * Returns null instead of casting blindly when the service is absent or is not a
     * ClipboardManager, so copyTextToClipBoard can answer -1.
     */
    private fun getClipboardManager(context: Context): ClipboardManager? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE)
        return if (clipboard is ClipboardManager) {
            clipboard
        } else {
            null
        }
    }

    @AbilityMethodForWeb(param = ClipTextParams::class)
    fun copyTextToClipBoard(req: WebViewJsRequest<ClipTextParams>) {
        val context = hostActivity ?: return
        val clipboardManager = getClipboardManager(context)
        if (clipboardManager != null) {
            try {
                val data = ClipData.newPlainText(null, req.param.clipText)
                clipboardManager.setPrimaryClip(data)
                req.respondWithCode(0, "复制成功", null)
            } catch (e: Exception) {
                req.respondWithCode(-1, "复制异常", null)
                e.printStackTrace()
            }
        } else {
            req.respondWithCode(-1, "复制异常", null)
        }
    }
}
