/*
 * Holds a server response as a result code, an optional error message and typed data, with
 * toString printing all three.
 */
package com.ralsavex.module.webview.prefetch

import androidx.annotation.Keep

@Keep
class ZZResp<T> {
    /**
     * 服务器返回的结果码。
     */
    var respCode: Int = 0

    /**
     * 服务返回的错误信息，可能为null
     */
    var errMsg: String? = null

    /**
     * 服务返回的数据信息
     */
    var respData: T? = null

    override fun toString(): String {
        return StringBuilder().append("respCode=")
                .append(respCode).append(", errMsg=").append(errMsg)
                .append(", respData=").append(respData).toString()
    }
}
