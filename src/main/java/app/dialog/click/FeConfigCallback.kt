/*
 * Turns the callback of an FeConfig request into the result of a suspended coroutine. onError
 * resumes the waiter with the exception. onSuccess resumes it with the config only when respCode
 * is 0 and respData is non-null, and with an exception otherwise.
 */
package app.dialog.click

import com.ralsavex.module.webview.container.buz.feconf.FeConfig
import com.ralsavex.module.zzwebresource.common.network.NetworkResponse
import app.webcontainer.net.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Fetch FeConfig异步回调
 */
class FeConfigCallback(private val continuation: CancellableContinuation<FeConfig>) :
    ResultCallback<NetworkResponse<FeConfig>>() {

    override fun onError(exception: Exception?) {
        // exception 为空时等待方收到 NullPointerException
        continuation.resumeWithException(exception ?: NullPointerException())
    }

    override fun onSuccess(response: NetworkResponse<FeConfig>) {
        // Each failed check resumes and then returns, so the continuation is resumed only once per
        // response.
        if (response.respCode != 0) {
            continuation.resumeWithException(Exception("onSuccess response.respCode != 0"))
            return
        }
        val config = response.respData
        if (config == null) {
            continuation.resumeWithException(Exception("onSuccess response.respData == null"))
            return
        }
        continuation.resume(config)
    }
}
