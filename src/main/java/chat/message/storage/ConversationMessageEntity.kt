package chat.message.storage

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ralsavex.im.sdk.uikit.temp.MsgStatus

@Entity(tableName = "conversation_messages")
data class ConversationMessageEntity(
    @PrimaryKey val id: Long,
    val serverId: Long?,
    val fromUid: Long,
    val conversationId: Long,
    val status: MsgStatus,
    val time: Long,
    val type: String,
    val content: String
)
