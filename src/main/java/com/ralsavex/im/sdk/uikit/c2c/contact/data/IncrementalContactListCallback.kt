/*
 * Turns list callbacks into one resumption of a suspended coroutine. Success, append and failure
 * all pass through deliver, which lets only the first result through.
 */
package com.ralsavex.im.sdk.uikit.c2c.contact.data

import com.ralsavex.im.sdk.db.bean.ContactsVo
import app.im.send.callback.ListResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class IncrementalContactListCallback(
    val continuation: CancellableContinuation<Result<List<ContactsVo>>>
) : ListResultCallback<ContactsVo> {

    // Only the first delivered result resumes the continuation
    private var isResumed: Boolean = false

    override fun onSuccess(data: List<ContactsVo>?) {
        deliver(Result.success(data.orEmpty().toList()))
    }

    override fun onAppend(data: MutableList<ContactsVo>?) {
        deliver(Result.success(data.orEmpty().toList()))
    }

    private fun deliver(result: Result<List<ContactsVo>>) {
        if (isResumed) {
            return
        }
        isResumed = true
        // A cancelled continuation is not resumed, but isResumed is already set, so later results
        // are dropped as well.
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }

    override fun onFailed() {
        deliver(Result.failure(Exception("getIncrementalContacts onFailed unknown")))
    }
}
