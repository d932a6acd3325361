/*
 * Binds GenericResponse to ConversationListResp by returning that message's generated Wire
 * ProtoAdapter.
 */
package app.im.conversation

import app.im.response.GenericResponse
import com.squareup.wire.ProtoAdapter
import com.ralsavex.im.module.conversation.dp.ConversationListResp

class ConversationListCodec : GenericResponse<ConversationListResp>() {
    override fun adapter(): ProtoAdapter<ConversationListResp> {
        return ConversationListResp.ADAPTER
    }
}
