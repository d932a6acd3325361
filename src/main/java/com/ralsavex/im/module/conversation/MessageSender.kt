/*
 * Sends one chat request over the socket and suspends the caller until a result arrives. The
 * request carries the command, the message body and the current account uid. The coroutine's
 * continuation is handed to a ConversationResponseCallback, which has to resume it with a Result
 * of the response data.
 */
package com.ralsavex.im.module.conversation

import im.login.AccountHolder
import app.socket.message.SocketCommand
import app.im.conversation.ConversationRequestCommand
import app.im.conversation.ConversationResponseCallback
import app.im.response.GenericResponse
import com.squareup.wire.Message
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 聊天消息发送
 * 传入cmd和消息体，在挂起点获取返回值即可。
 * */
object MessageSender {

    /**
     * 发送消息
     */
    suspend inline fun <reified Response : GenericResponse<Data>, reified Data : Message<*, *>> sendMessage(
        cmd: SocketCommand,
        message: Message<*, *>
    ) = suspendCancellableCoroutine<Result<Data>> {
        val request = ConversationRequestCommand(cmd, message)
        // The uid and the listener are both set on the request before send() is called.
        request.uid = AccountHolder.getInstance().uid
        // The block's continuation is typed Result<Data>, but the callback takes
        // Continuation<Any?>, so the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        request.listener = ConversationResponseCallback(cmd, request, it as kotlin.coroutines.Continuation<Any?>)
        request.send()
        val logMessage = "sendMsg, cmd: $cmd, seq: ${request.requestId} msgBody: ${message}"
    }

}
