/*
 * Applies read receipts to stored messages: each read notification updates the message status for
 * its conversation in a background coroutine.
 */
package h.d0.im.uikit

import app.im.conversation.ResponseListener
import chat.message.storage.ConversationMessageDao
import com.ralsavex.im.module.conversation.dp.ConversationMsgReadedNotify
import com.ralsavex.im.sdk.uikit.onNotifyUpdateStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReadedNotifyReceiver(
    private val scope: CoroutineScope,
    private val messageDao: ConversationMessageDao,
) : ResponseListener<Any> {

    override fun onMessage(resp: Any) {
        // Payloads of other types throw ClassCastException.
        resp as ConversationMsgReadedNotify
        val readTime = resp.read_time
        val conversationId = resp.conversation_id
        // Notifications missing either the read time or the conversation id are dropped without
        // any update.
        if (readTime != null && conversationId != null) {
            scope.launch {
                onNotifyUpdateStatus(messageDao, conversationId, readTime)
            }
        }
    }
}
