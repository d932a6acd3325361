package com.ralsavex.module.webview.container.buz.bridge

/**
 * 页面调用能力时传入的参数，callback 为回调页面的JS方法名
 */
open class InvokeParam {
    var callback: String? = null

    val isCallbackInvalid: Boolean
        get() = callback.isNullOrEmpty()
}
