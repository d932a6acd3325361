package app.im.conversation

import app.im.response.GenericResponse
import com.squareup.wire.ProtoAdapter
import com.ralsavex.im.module.conversation.dp.ConversationSendMsgResp

/**
 * Decodes the send reply with the ConversationSendMsgResp Wire adapter.
 */
class ConversationSendMsgRespCodec : GenericResponse<ConversationSendMsgResp>() {
    override fun adapter(): ProtoAdapter<ConversationSendMsgResp> {
        return ConversationSendMsgResp.ADAPTER
    }
}
