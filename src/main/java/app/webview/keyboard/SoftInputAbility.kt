/*
 * Handles a page request to show the soft keyboard for the container's WebView.
 */
package app.webview.keyboard

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest

@AbilityGroupForWeb
class SoftInputAbility : WebContainerAbility() {

    @AbilityMethodForWeb(param = WebInvokeParam::class)
    fun showSoftInput(req: WebViewJsRequest<WebInvokeParam>) {
        val webView = webContainer.webView
        // The view is focused first because the input method attaches to the focused view; flag 0
        // requests no extra show behaviour.
        webView?.requestFocus()
        (webView?.context?.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager?)?.showSoftInput(webView, 0)

        req.complete2()
    }

}
