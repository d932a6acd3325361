package chat.message.storage

import com.ralsavex.im.sdk.uikit.conservation.ConversationMsgRepository

class ConversationSyncTracker(
    val conversationMsgRepository: ConversationMsgRepository
) {
    /**
     * Public mutable sets; holders of the tracker update them directly.
     */
    val sentIds = HashSet<Long>()
    val ackedIds = HashSet<Long>()
    val failedIds = HashSet<Long>()
}
