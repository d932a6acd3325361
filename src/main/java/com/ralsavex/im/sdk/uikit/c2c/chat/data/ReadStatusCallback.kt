/*
 * Resumes a read-time continuation with a Result. An error, or a null timestamp, resumes with a
 * failure, and any non-null Long, including zero, resumes with a success.
 */
package com.ralsavex.im.sdk.uikit.c2c.chat.data

import app.im.send.callback.ResultCallback
import com.ralsavex.im.module.interf.IException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ReadStatusCallback(
    private val cont: CancellableContinuation<Result<Long>>
) : ResultCallback<Long> {
    override fun onError(e: IException) {
        cont.resume(Result.failure(e))
    }

    override fun onSuccess(data: Long?) {
        data?.let {
            cont.resume(Result.success(it))
        } ?: kotlin.run {
            // A missing timestamp becomes a NullPointerException failure.
            cont.resume(Result.failure(NullPointerException("getMessageReadStatus is null")))
        }
    }
}
