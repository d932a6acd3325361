/*
 * Binds GenericResponse to ConversationResetUnreadCountResp by returning that message's generated
 * Wire ProtoAdapter for its payload.
 */
package app.im.conversation

import app.im.response.GenericResponse
import com.squareup.wire.ProtoAdapter
import com.ralsavex.im.module.conversation.dp.ConversationResetUnreadCountResp

class ConversationResetUnreadCountCodec :
    GenericResponse<ConversationResetUnreadCountResp>() {

    override fun adapter(): ProtoAdapter<ConversationResetUnreadCountResp> {
        return  ConversationResetUnreadCountResp.ADAPTER
    }
}
