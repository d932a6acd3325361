package app.im.conversation

import app.im.response.GenericResponse
import com.squareup.wire.ProtoAdapter
import com.ralsavex.im.module.conversation.dp.ConversationSendMsgNotify

/**
 * Decodes pushed send notices as ConversationSendMsgNotify through its Wire adapter.
 */
class ConversationSendMsgNotifyCodec : GenericResponse<ConversationSendMsgNotify>() {
    override fun adapter(): ProtoAdapter<ConversationSendMsgNotify> {
        return ConversationSendMsgNotify.ADAPTER
    }
}
