package com.ralsavex.module.webview.container.buz.bridge

/**
 * 回调页面时的状态，stateCode 为回调方法的第一个参数
 */
enum class InterfaceCallbackState(val stateCode: String) {
    SUCCESS("0"),
    PARAM_ERROR("-1"),
    NOT_FOUND("-2"),
    PERMISSION_DENIED("-3"),
    API_FOUND("1"),
    API_NOT_FOUND("2"),
    FINISHED("3"),
}
