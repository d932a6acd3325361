/*
 * Copies text sent by the web page onto the system clipboard under a label the page chooses, shows
 * a short toast, then answers the page. The call is traced first. Errors in tracing and in copying
 * are only printed, so the page always gets code 0.
 */
package app.web.ability

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import app.lego.client.LegoInitializer
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest

@AbilityGroupForWeb
class ClipboardAbility : WebContainerAbility() {

    @AbilityMethodForWeb(param = ClipboardParam::class)
    fun up_clipInfo(req: WebViewJsRequest<ClipboardParam>) {
        // Trace this H5 ability call
        val traceData = req.param.toString()
        // The trace map is filled inside the try so that any error while logging cannot stop the
        // copy below.
        val traceParams = HashMap<String, String>()
        try {
            traceParams["data"] = traceData
            traceParams["description"] = "H5能力: 剪贴板能力"
            LegoInitializer.legoClient?.writeLog("LegacyLegoTrace", "up_clipInfo", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        val activity = hostActivity
        val clipInfo = req.param.clipInfo
        val label = req.param.label

        try {
            // With no host activity the !! throws into the catch below. That skips the copy and
            // the toast, but the callback after the catch still runs.
            val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText(label, clipInfo))
            Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached on every path, including after a caught exception.
        req.callback(0, "success", null)
    }

    /**
     * Parameters decoded from the page's call: the text to copy and the label for the clip.
     */
    class ClipboardParam(
        @AbilityRequiredFiled
        val clipInfo: String,
        @AbilityRequiredFiled
        val label: String,
    ) : WebInvokeParam()

    companion object {
        private const val TAG = "ClipboardAbility"
    }
}
