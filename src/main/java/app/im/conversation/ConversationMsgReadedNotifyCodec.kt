/*
 * Binds GenericResponse to ConversationMsgReadedNotify by returning that message's generated Wire
 * ProtoAdapter for its payload.
 */
package app.im.conversation

import app.im.response.GenericResponse
import com.squareup.wire.ProtoAdapter
import com.ralsavex.im.module.conversation.dp.ConversationMsgReadedNotify

class ConversationMsgReadedNotifyCodec : GenericResponse<ConversationMsgReadedNotify>() {
    override fun adapter(): ProtoAdapter<ConversationMsgReadedNotify> {
        return ConversationMsgReadedNotify.ADAPTER
    }
}
