/*
 * JavaScript-facing bridge exposed under the name ralsavexMApplication, whose two executeCmd
 * overloads both end in onNativeMethodCall.
 */
package webview.container.bridge

import android.webkit.JavascriptInterface

class AppJsBridge: WebContainerBridge() {

    override fun getJavascriptInterfaceName(): String = "ralsavexMApplication"

    @JavascriptInterface
    fun executeCmd(interfaceName: String?, interfaceParam: String?) {
        // Two-argument calls default the protocol version to v1.
        executeCmd("v1", interfaceName, interfaceParam)
    }

    @JavascriptInterface
    fun executeCmd(protocolVersion: String?, interfaceName: String?, interfaceParam: String?) {
        onNativeMethodCall(protocolVersion, interfaceName, interfaceParam)
    }
}
