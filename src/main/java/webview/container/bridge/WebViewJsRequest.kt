/*
 * Concrete request type built by WebContainerBridge.generateJsReq, which only forwards its
 * arguments to LegacyJsRequest.
 */
package webview.container.bridge

import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import com.ralsavex.module.webview.container.widget.WebContainerLayout

class WebViewJsRequest<T : InvokeParam> constructor(
    protocolVersion: String,
    interfaceName: String,
    containerName: String,
    webContainer: WebContainerLayout,
    data: T
) : LegacyJsRequest<T>(protocolVersion, interfaceName, containerName, webContainer, data)
