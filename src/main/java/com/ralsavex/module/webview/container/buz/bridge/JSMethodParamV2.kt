package com.ralsavex.module.webview.container.buz.bridge

import webview.container.bridge.ContainerErrorCode

/**
 * v2 协议的回调数据：code 为整数
 */
class JSMethodParamV2(
    val httpCode: ContainerErrorCode,
    val message: String?,
    val returnParams: Map<String, Any?>? = null
) : IJSMethodParam {
    override val code: String
        get() = httpCode.code.toString()

    override val callbackProtocolVersion: Int
        get() = 2

    override fun publicParamsToMap(): Map<String, Any?> =
        mapOf("code" to httpCode.code, "msg" to message, "data" to returnParams)
}
