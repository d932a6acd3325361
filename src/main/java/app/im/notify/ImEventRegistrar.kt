/*
 * Routes two kinds of server notice into chat rows through BizMsgRepository, keyed by sessionId so
 * each row lands in its own conversation. A conversation-end notice adds a rating card and a
 * closing tip. A trainer-assignment notice adds its info text as a tip. All of this is set up on
 * first access, so the object must be touched before these notices arrive.
 */
package app.im.notify

import app.im.faq.state.EvaluateMsg
import app.im.faq.state.TipMsg
import chat.message.storage.TipMsgAdapterRegistry
import com.welbelix.supermancall.features.im_faq.ConversationDividerMsgAdapter
import com.welbelix.supermancall.features.im_faq.EvaluateMsgAdapter
import com.welbelix.supermancall.features.im_faq.TipMsgAdapter
import h.d0.im.listener.base.KeyedValueSink
import com.welbelix.supermancall.features.im_faq.data.AssignTrainerNotify
import com.welbelix.supermancall.features.im_faq.data.ConversationEndNotify
import com.ralsavex.im.sdk.core.notify.universalnotify.UniversalNotifyManager
import com.ralsavex.im.sdk.uikit.BizMsgRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object ImEventRegistrar {
    /**
     * The supervisor job means a failing child coroutine does not cancel its siblings or the
     * scope.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob())

    /**
     * The FAQ rows' adapters and both sinks are registered once, the first time this object is
     * accessed. Nothing here unregisters them.
     */
    init {
        // The rows these sinks and the FAQ screen add (tips, the rating card, the history divider)
        // show only through a registered adapter
        TipMsgAdapterRegistry.registerAdapter(TipMsgAdapter())
        TipMsgAdapterRegistry.registerAdapter(EvaluateMsgAdapter())
        TipMsgAdapterRegistry.registerAdapter(ConversationDividerMsgAdapter())
        UniversalNotifyManager.instance.register(object : KeyedValueSink<ConversationEndNotify>() {
            override fun put(key: String?, data: ConversationEndNotify) {
                // Without a sessionId there is no conversation to write to, so the notice is
                // dropped.
                if (data.sessionId != null) {
                    // The rating card is added before the fixed closing tip, and each is stamped
                    // with the current time.
                    BizMsgRepository.addBizMessage(EvaluateMsg(System.currentTimeMillis(), data.sessionId), data.sessionId)
                    BizMsgRepository.addBizMessage(TipMsg(System.currentTimeMillis(), "本次答疑已结束，感谢您的咨询~"), data.sessionId)
                }
            }

            override fun getKey(): String {
                return "conversationEnd"
            }
        })

        UniversalNotifyManager.instance.register(object : KeyedValueSink<AssignTrainerNotify>() {
            override fun put(key: String?, data: AssignTrainerNotify) {
                // Both the tip text and the session are needed; if either is missing, the notice
                // is dropped.
                if (data.info != null && data.sessionId != null) {
                    BizMsgRepository.addBizMessage(TipMsg(System.currentTimeMillis(), data.info), data.sessionId)
                }
            }

            override fun getKey(): String {
                return "assignTrainer"
            }
        })
    }
}
