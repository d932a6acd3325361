/*
 * Turns callback-based RespCall requests into suspending calls. Each helper enqueues the call,
 * resumes once from whichever ZZCallback method fires, and cancels the request if the coroutine is
 * cancelled. await turns every failure into null, awaitThrow raises NetworkError or ServerError,
 * and awaitResult wraps awaitThrow in a Result.
 */
package com.welbelix.supermancall.common.extention

import app.network.call.RespCall
import com.ralsavex.module.network.retrofitzz.ZZCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Shared scope with no dispatcher, so coroutines launched from it run on Dispatchers.Default.
 */
val scope = CoroutineScope(Job())

inline fun <T> RespCall<T>.sendIgnoreResult() {
    scope.launch {
        this@sendIgnoreResult.await()
    }
}

suspend fun <T> RespCall<T>.await(): T? = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation {
        cancel()
    }
    enqueue(object : ZZCallback<T>() {
        override fun onError(throwable: Throwable) {
            cont.resume(null)
        }

        override fun onFail(respCode: Int, errMsg: String?) {
            cont.resume(null)
        }

        override fun onSuccess(data: T?) {
            cont.resume(data)
        }
    })
}


suspend fun <T> RespCall<T>.awaitResult(): Result<T?> = runCatching { awaitThrow() }

suspend fun <T> RespCall<T>.awaitThrow(): T? = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation {
        cancel()
    }
    enqueue(object : ZZCallback<T>() {
        override fun onError(throwable: Throwable) {
            cont.resumeWithException(NetworkError(throwable))
        }

        override fun onFail(respCode: Int, errMsg: String?) {
            cont.resumeWithException(ServerError(errMsg ?: "抱歉，操作失败。"))
        }

        override fun onSuccess(data: T?) {
            // A null body counts as a server error here, whereas await hands it back as null.
            if (data == null) {
                cont.resumeWithException(ServerError("服务端返回对象异常"))
            } else {
                cont.resume(data)
            }
        }
    })
}
