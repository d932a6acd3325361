/*
 * Holds the timing and header data of one network request. The constructor parameters are not
 * declared val or var, so none of them is kept after construction; only the three mutable fields
 * below carry data.
 */
package app.webview.callback

import androidx.annotation.RestrictTo

/**
 * 封装请求参数
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class RequestMetadata(
        requestTime: Long,
        url: String,
        method: String,
        startTime: Long,
        endTime: Long,
        headers: Map<String, String>? = null,
        body: String?,
        code: Int?,
        message: String?,
        extraHeaders: Map<String, String>? = null,
        tag: String?
) {
    /**
     * Both header maps hold a list of values per name and stay null until assigned.
     */
    var requestHeaders: Map<String, List<String>>? = null
    var responseHeaders: Map<String, List<String>>? = null
    var responseEndTimestamp: Long = 0
}
