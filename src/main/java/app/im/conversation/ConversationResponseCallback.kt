/*
 * Bridges a socket reply to a suspended coroutine. A result unwraps the GenericResponse payload
 * and resumes with Result.success, and an error resumes with Result.failure, so the awaiting code
 * must unwrap a Result instead of catching an exception.
 */
package app.im.conversation

import app.im.response.BaseResponse2
import app.im.response.GenericResponse
import app.socket.message.SocketCommand
import com.ralsavex.im.module.interf.IException
import im.service.registry.ImCallback
import im.socket.request.BaseSocketRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ConversationResponseCallback(
    private val subCmd: SocketCommand,
    private val request: BaseSocketRequest<*>,
    private val continuation: Continuation<Any?>
) : ImCallback<BaseResponse2> {

    override fun onResult(response: BaseResponse2): Boolean {
        // The response must be a GenericResponse, or the cast throws before the continuation
        // resumes.
        val responseVo = (response as GenericResponse<*>).payload
        // The waiting coroutine receives the outcome wrapped in a Result
        continuation.resume(Result.success(responseVo))
        return true
    }

    override fun onError(error: IException) {
        error.printStackTrace()
        // Only one of onResult or onError may reach an instance, because a continuation can be
        // resumed only once.
        continuation.resume(Result.failure<Any?>(error))
    }
}
