/*
 * Socket request that sends a ready-built Wire message under a sub-command chosen by the caller,
 * with a BaseResponse2 as the expected reply type.
 */
package app.im.conversation

import app.im.response.BaseResponse2
import app.socket.message.SocketCommand
import com.squareup.wire.Message
import im.socket.request.BaseSocketRequest

class ConversationRequestCommand(
    private val subCmd: SocketCommand,
    private val message: Message<*, *>
) : BaseSocketRequest<BaseResponse2>() {
    override fun getCommand(): SocketCommand = subCmd
    override fun buildMessage(): Message<*, *> = message
}
