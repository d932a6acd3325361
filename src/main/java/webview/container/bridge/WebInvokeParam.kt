/*
 * Web-specific parameter type that adds nothing to InvokeParam.
 */
package webview.container.bridge

import com.ralsavex.module.webview.container.buz.bridge.InvokeParam

open class WebInvokeParam : InvokeParam()
