/*
 * Defines what an ability may use from its page: the host, an Android context, the URL, script
 * injection, lookup and calling of JS methods, and sending responses.
 */
package app.webview.ability2

import android.content.Context
import com.ralsavex.module.webview.container.buz.bridge.IJSMethodParam
import com.ralsavex.module.webview.container.buz.bridge.InterfaceCallbackState

interface JsContainer {
    val jsContainerHost: WebPageHost?
    fun getContext(): Context
    fun hasJsMethod(jsMethodName: String): Boolean
    fun injectScript(js: String?)
    fun invokeJs(methodName: String?, status: InterfaceCallbackState, param: IJSMethodParam?)
    fun sendResponse(payload: String?, respParam: IJSMethodParam?)
    val url: String?
}
