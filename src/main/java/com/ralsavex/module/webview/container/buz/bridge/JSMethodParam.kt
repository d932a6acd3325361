package com.ralsavex.module.webview.container.buz.bridge

/**
 * v1 协议的回调数据：code 为字符串
 */
class JSMethodParam(
    override val code: String?,
    val message: String?,
    val value: Map<String, Any?>? = null
) : IJSMethodParam {
    override val callbackProtocolVersion: Int
        get() = 1

    override fun publicParamsToMap(): Map<String, Any?> =
        mapOf("code" to code, "msg" to message, "data" to value)
}
