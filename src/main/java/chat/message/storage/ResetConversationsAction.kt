/*
 * Conversation action carrying a list of conversation ids. Equality and hashCode depend only on
 * that list, so two actions with the same ids in the same order are equal.
 */
package chat.message.storage

class ResetConversationsAction : ConversationAction {
    val conversationIds: List<Long>
    constructor(conversationIds: List<Long>) {
        this.conversationIds = conversationIds
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResetConversationsAction) return false
        if (conversationIds != other.conversationIds) return false
        return true
    }
    override fun hashCode(): Int {
        return conversationIds.hashCode()
    }
    override fun toString(): String {
        return "ResetConversations(conversationIds=" + conversationIds + ')'
    }
}
