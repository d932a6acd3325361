package app.im.conversation

import app.im.response.GenericResponse
import com.squareup.wire.ProtoAdapter
import com.ralsavex.im.module.conversation.dp.ConversationGetUnreadCountResp

/**
 * Decodes the payload as ConversationGetUnreadCountResp through its Wire adapter.
 */
class ConversationUnreadCountCodec : GenericResponse<ConversationGetUnreadCountResp>() {
    override fun adapter(): ProtoAdapter<ConversationGetUnreadCountResp> {
        return ConversationGetUnreadCountResp.ADAPTER
    }
}
