/*
 * Bridge ability that lets web pages toggle whether a dialog closes on outside touch. It looks for
 * an enclosing DialogStyleLayout and for a compat delegate bound to the same container. It updates
 * whichever of the two exist and then answers the request.
 */
package app.webview.dialog.bridge

import androidx.collection.ArraySet
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest
import app.webview.dialog.DialogLayouts
import app.webview.dialog.compat.DialogCompatDelegate
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

@AbilityGroupForWeb
class DialogBridgeAbility : WebContainerAbility() {
    companion object {
        /**
         * Held in the companion, so one set is shared by every instance; ArraySet keeps each
         * delegate only once.
         */
        private val compatDelegates: ArraySet<DialogCompatDelegate> = ArraySet()
    }

    @AbilityMethodForWeb(param = CloseOnTouchParam::class)
    fun closeOnTouchOutside(req: WebViewJsRequest<CloseOnTouchParam>) {
        val dialogStyleLayout = DialogLayouts.findDialogStyleLayout(req.webContainer)
        // Delegates are matched by the container's uniqueId, not by reference; the first match
        // wins.
        val host = compatDelegates.firstOrNull {
            it.getContainerLayout()?.uniqueId == req.webContainer.uniqueId
        }
        if (dialogStyleLayout == null && host == null) {
            req.respondWithCode(-1, "当前环境不是弹窗，本方法不支持", null)
            return
        }
        // Only the strings "0" and "1" are accepted; for example "true" gets code -1 and nothing
        // changes.
        when (req.param.enabled) {
            "0" -> {
                dialogStyleLayout?.outsideTouchable = false
                host?.setSwipeEnabled(false)
                req.respondSuccess()
            }
            "1" -> {
                dialogStyleLayout?.outsideTouchable = true
                host?.setSwipeEnabled(true)
                req.respondSuccess()
            }
            else -> {
                req.respondWithCode(-1, "不能识别的enabled类型：${req.param.enabled}", null)
            }
        }
    }

    class CloseOnTouchParam(@field:AbilityRequiredFiled val enabled: String) : InvokeParam()
}
