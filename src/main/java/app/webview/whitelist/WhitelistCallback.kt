/*
 * Turns the callback of a whitelist validation request into the result of a suspended coroutine.
 * It resumes with respData when respCode is 0, and with null on an error or any other code.
 */
package app.webview.whitelist

import com.ralsavex.module.webview.container.buz.whitelist.ValidateResult
import com.ralsavex.module.zzwebresource.common.network.NetworkResponse
import app.webcontainer.net.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Http请求结果回调
 */
class WhitelistCallback(private val continuation: CancellableContinuation<ValidateResult?>) :
    ResultCallback<NetworkResponse<ValidateResult>>() {

    override fun onError(exception: Exception?) {
        // The exception is dropped, so the waiter cannot tell a failed request from an empty or
        // rejected one.
        continuation.resume(null)
    }

    override fun onSuccess(response: NetworkResponse<ValidateResult>) {
        val result = if (response.respCode == 0) {
            response.respData
        } else {
            null
        }
        continuation.resume(result)
    }
}
