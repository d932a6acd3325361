/*
 * Binds GenericResponse to ConversationMsgReadedTimeResp by returning that message's generated
 * Wire ProtoAdapter for its payload.
 */
package app.im.conversation

import app.im.response.GenericResponse
import com.squareup.wire.ProtoAdapter
import com.ralsavex.im.module.conversation.dp.ConversationMsgReadedTimeResp

class ConversationMsgReadedTimeCodec :
    GenericResponse<ConversationMsgReadedTimeResp>() {

    override fun adapter(): ProtoAdapter<ConversationMsgReadedTimeResp> {
        return  ConversationMsgReadedTimeResp.ADAPTER
    }
}
