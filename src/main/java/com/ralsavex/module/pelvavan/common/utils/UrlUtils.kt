package com.ralsavex.module.pelvavan.common.utils

object UrlUtils {
    fun getBaseUrl(url: String): String {
        var startStr = ""
        var newUrl = url
        val protocolIndex = url.indexOf("://", 0)
        if (-1 != protocolIndex) {
            // http:// https://
            startStr = newUrl.substring(0, protocolIndex + 3)
            newUrl = newUrl.substring(protocolIndex + 3)
        }
        // With no slash after the scheme, the remainder is kept whole.
        var indexSecond = newUrl.indexOf("/", 0)
        if (-1 != indexSecond) {
            // 截取到第一个 "/"（包含）
            indexSecond += 1
            newUrl = newUrl.substring(0, indexSecond)
        }
        return startStr + newUrl
    }
}
