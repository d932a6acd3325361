/*
 * Holds a prefetch result and hands it to waiting observers. complete() marks completion, keeps
 * the result only for 2xx codes, calls each queued observer once and clears the list, all under
 * the instance lock.
 */
package com.ralsavex.module.webview.prefetch

import app.webview.prefetch.ResponseResult

internal class ObservablePrefetchResponse {
    internal val observers by lazy {
        mutableListOf<(ResponseResult) -> Unit>()
    }

    var response: ResponseResult? = null
    var completed: Boolean = false

    fun complete(
        code: Int,
        message: String?,
        headers: Map<String, String>?,
        body: String?,
    ) {
        synchronized(this) {
            completed = true
            val responseResult = ResponseResult(code, message, headers, body)
            // A 304 still reaches observers, but hasResponse() stays false.
            if (code in 200..299) this.response = responseResult
            observers.forEach { it(responseResult) }
            observers.clear()
        }
    }

    fun hasResponse(): Boolean {
        return this.response != null
    }
}
