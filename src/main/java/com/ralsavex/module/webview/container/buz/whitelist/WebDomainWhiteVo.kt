/*
 * Holds host, path, cookie and query-parameter lists plus a mixed-validation error type; the
 * private setters leave outside code able only to read them, and every field may be null.
 */
package com.ralsavex.module.webview.container.buz.whitelist

import androidx.annotation.Keep

/**
 * JSB方法调用的鉴权，混合校验被拒绝时，是否转为UI只读模式
 */
const val MIX_VALIDATE_ERROR_TYPE_UI_READONLY = "1"
@Keep
class WebDomainWhiteVo {

    var hosts: List<String>? = null
        private set

    var urlDomainWhitePaths: List<String>? = null
        private set

    var urlDomainWhiteList: List<String>? = null
        private set

    var banCookies: List<String>? = null
        private set

    var cookies: List<String>? = null
        private set

    var urlAppendQueryParamsWhiteList: List<String>? = null
        private set

    var mixValidateErrorType: String? = null
        private set

    fun canPassWhenCloudVerifyError(): Boolean {
        // True only when mixValidateErrorType equals "1"; null or any other value gives false.
        return MIX_VALIDATE_ERROR_TYPE_UI_READONLY == mixValidateErrorType
    }
}
