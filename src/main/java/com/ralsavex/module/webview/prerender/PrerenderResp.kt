/*
 * Response envelope for the config endpoint. LoadPrerenderConfigCallback treats a respCode of 0 as
 * success and forwards respData whatever the code is.
 */
package com.ralsavex.module.webview.prerender

import androidx.annotation.Keep
import androidx.annotation.RestrictTo

/**
 * 加载预热配置接口的响应数据.
 *
 * @param T [PrerenderConfig] 预热配置信息.
 */
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
class PrerenderResp<T> {

    /**
     * 返回码.
     */
    var respCode: Int = 0

    /**
     * 错误信息.
     */
    var errMsg: String? = null

    /**
     * 数据源
     */
    var respData: T? = null

    override fun toString(): String {
        return "respCode=$respCode, errMsg=$errMsg, respData=$respData"
    }
}
