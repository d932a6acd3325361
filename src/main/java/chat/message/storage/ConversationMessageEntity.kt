/*
 * Row of conversation_messages, keyed by an id the caller supplies rather than one Room generates.
 * serverId may be null, and MsgStatusConverter turns the MsgStatus into its name.
 */
package chat.message.storage

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ralsavex.im.sdk.uikit.temp.MsgStatus

@Entity(tableName = "conversation_messages")
data class ConversationMessageEntity(
    @PrimaryKey @JvmField val id: Long,
    @JvmField val serverId: Long?,
    @JvmField val fromUid: Long,
    @JvmField val conversationId: Long,
    @JvmField val status: MsgStatus,
    @JvmField val time: Long,
    @JvmField val type: String,
    @JvmField val content: String
)
