package app.im.conversation

import app.socket.message.CmdTable
import app.socket.message.SocketCommand
import com.ralsavex.im.module.conversation.dp.ConversationSendMsgNotify

/**
 * 有消息通知
 */
object ConversationSendMsgNotifyRoute : ConversationRouteHandler<ConversationSendMsgNotify>() {
    private val sendNotifySubCmd: SocketCommand = CmdTable.CONVERSATION_MSG_NOTIFY

    override fun getSubCmd(): SocketCommand {
        return sendNotifySubCmd
    }
}
