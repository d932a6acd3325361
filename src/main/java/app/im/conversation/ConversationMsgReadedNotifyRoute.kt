/*
 * Singleton push route for CONVERSATION_MSG_READ_NOTIFY that passes each
 * ConversationMsgReadedNotify payload to the listeners added through ConversationRouteHandler.
 */
package app.im.conversation

import app.socket.message.CmdTable
import app.socket.message.SocketCommand
import com.ralsavex.im.module.conversation.dp.ConversationMsgReadedNotify

object ConversationMsgReadedNotifyRoute : ConversationRouteHandler<ConversationMsgReadedNotify>() {
    private val readNotifySubCmd: SocketCommand = CmdTable.CONVERSATION_MSG_READ_NOTIFY

    override fun getSubCmd(): SocketCommand {
        return readNotifySubCmd
    }
}
