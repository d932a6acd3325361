/*
 * Stores each sent-message notification in the conversation database through a coroutine on the
 * supplied scope.
 */
package h.d0.im.uikit

import app.im.conversation.ResponseListener
import chat.message.storage.ConversationMessageDao
import com.ralsavex.im.module.conversation.dp.ConversationSendMsgNotify
import com.ralsavex.im.sdk.uikit.onNotifyInsert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SendMsgNotifyReceiver(
    private val scope: CoroutineScope,
    private val messageDao: ConversationMessageDao,
) : ResponseListener<Any> {

    override fun onMessage(resp: Any) {
        resp as ConversationSendMsgNotify
        // The insert runs asynchronously; onMessage returns before it finishes, so callers cannot
        // rely on the row existing yet.
        scope.launch {
            onNotifyInsert(resp, messageDao)
        }
    }
}
