/*
 * Pairs a ConversationMsgRepository with three mutable id sets, which start empty and are filled
 * by callers.
 */
package chat.message.storage

import com.ralsavex.im.sdk.uikit.conservation.ConversationMsgRepository

class ConversationSyncTracker(
    val repository: ConversationMsgRepository
) {
    val notifiedMsgIds = HashSet<Long>()
    val syncedMsgIds = HashSet<Long>()
    val syncedConversationIds = HashSet<Long>()
}
