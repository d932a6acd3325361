/*
 * Comparator that sorts conversation list entries by their conversation_time field, newest first.
 */
package app.im.faq.state

import com.ralsavex.im.module.conversation.dp.ConversationListInfo
import java.util.Comparator

// Orders conversations by time, newest first
class ConversationTimeComparator : Comparator<ConversationListInfo> {
    override fun compare(o1: ConversationListInfo, o2: ConversationListInfo): Int {
        // The arguments are swapped to reverse the natural order: times 5 and 9 give a positive
        // result, so 9 sorts first.
        return compareValues(o2.conversation_time, o1.conversation_time)
    }
}
