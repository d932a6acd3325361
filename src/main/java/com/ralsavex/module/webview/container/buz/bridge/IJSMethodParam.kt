package com.ralsavex.module.webview.container.buz.bridge

/**
 * 回调页面的数据，publicParamsToMap 为转成JSON发给页面的内容
 */
interface IJSMethodParam {
    val code: String?

    /**
     * 1 为 v1 协议，JSON 原样拼入回调；其他版本需转义反斜杠
     */
    val callbackProtocolVersion: Int

    fun publicParamsToMap(): Map<String, Any?>
}
