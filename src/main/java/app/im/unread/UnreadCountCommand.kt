/*
 * Socket request for the unread-message count under SUB_CMD_COMMON_ONLY_UNREAD_COUNT, expecting an
 * UnreadMsgCountResponse.
 */
package app.im.unread

import app.im.response.UnreadMsgCountResponse
import app.socket.message.CmdTable
import app.socket.message.SocketCommand
import com.squareup.wire.Message
import com.ralsavex.im.module.data.pb.CZZGetUnreadMsgCountReq
import im.socket.request.BaseSocketRequest

class UnreadCountCommand : BaseSocketRequest<UnreadMsgCountResponse>() {
    override fun getCommand(): SocketCommand = CmdTable.SUB_CMD_COMMON_ONLY_UNREAD_COUNT

    override fun buildMessage(): Message<*, *> {
        // The request carries no fields and is built afresh on each call.
        return CZZGetUnreadMsgCountReq.Builder()
            .build()
    }

}
