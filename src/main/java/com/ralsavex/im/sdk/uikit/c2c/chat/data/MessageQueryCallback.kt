/*
 * Resumes a message-query continuation with a Result. An error, or success with null data, becomes
 * a failure, and a non-null list becomes a success.
 */
package com.ralsavex.im.sdk.uikit.c2c.chat.data

import app.im.send.callback.ResultCallback
import com.ralsavex.im.module.interf.IException
import com.ralsavex.im.sdk.db.bean.MessageVo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class MessageQueryCallback(
    private val cont: CancellableContinuation<Result<List<MessageVo>>>
) : ResultCallback<MutableList<MessageVo>> {
    override fun onError(e: IException) {
        cont.resume(Result.failure(e))
    }

    override fun onSuccess(data: MutableList<MessageVo>?) {
        data?.let {
            // toList copies the list, so later changes to the callback's mutable list do not reach
            // the caller.
            cont.resume(Result.success(it.toList()))
        } ?: kotlin.run {
            cont.resume(Result.failure(NullPointerException("queryMessages resp is null")))
        }
    }
}
