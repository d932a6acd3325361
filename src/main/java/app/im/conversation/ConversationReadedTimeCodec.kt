/*
 * Binds GenericResponse to ConversationGetReadedTimeResp by returning that message's generated
 * Wire ProtoAdapter for its payload.
 */
package app.im.conversation

import app.im.response.GenericResponse
import com.squareup.wire.ProtoAdapter
import com.ralsavex.im.module.conversation.dp.ConversationGetReadedTimeResp

class ConversationReadedTimeCodec : GenericResponse<ConversationGetReadedTimeResp>() {
    override fun adapter(): ProtoAdapter<ConversationGetReadedTimeResp> {
        return ConversationGetReadedTimeResp.ADAPTER
    }
}
