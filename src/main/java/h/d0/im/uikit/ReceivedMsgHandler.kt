/*
 * Forwards received IM messages to the notification helper on the main thread.
 */
package h.d0.im.uikit

import h.d0.im.listener.MessageListenerAdapter
import com.ralsavex.im.sdk.db.bean.MessageVo
import com.ralsavex.im.sdk.uikit.NotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReceivedMsgHandler : MessageListenerAdapter() {
    override fun onMessageReceived(messageVo: MessageVo?) {
        // Skips null messages, messages not flagged as received (null counts as not received), and
        // messages without a target uid.
        if (messageVo != null && messageVo.isReceived == true) {
            messageVo.targetUid?.let {
                GlobalScope.launch(Dispatchers.Main) {
                    NotificationHelper.onReceivedMsg(messageVo, it)
                }
            }
        }
    }
}
