/*
 * Resumes a suspended coroutine from a one-shot callback: an error resumes it with a failure, and
 * success resumes it with a copied list, which is empty when the data is null.
 */
package com.ralsavex.im.sdk.uikit.c2c.contact.data

import com.ralsavex.im.module.interf.IException
import com.ralsavex.im.sdk.db.bean.ContactsVo
import app.im.send.callback.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ContactListCallback(
    val continuation: CancellableContinuation<Result<List<ContactsVo>>>,
) : ResultCallback<List<ContactsVo>> {

    override fun onError(e: IException) {
        continuation.resume(Result.failure(e))
    }

    override fun onSuccess(data: List<ContactsVo>?) {
        continuation.resume(Result.success(data.orEmpty().toList()))
    }

}
