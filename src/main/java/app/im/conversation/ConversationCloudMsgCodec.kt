/*
 * Binds GenericResponse to ConversationCloudMsgResp by returning that message's generated Wire
 * ProtoAdapter.
 */
package app.im.conversation

import app.im.response.GenericResponse
import com.squareup.wire.ProtoAdapter
import com.ralsavex.im.module.conversation.dp.ConversationCloudMsgResp

class ConversationCloudMsgCodec : GenericResponse<ConversationCloudMsgResp>() {
    override fun adapter(): ProtoAdapter<ConversationCloudMsgResp> {
        return ConversationCloudMsgResp.ADAPTER
    }
}
