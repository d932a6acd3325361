package chat.message.storage

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room generate the key on insert.
 */
@Entity(tableName = "biz_messages")
data class BizMessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val conversationId: Long?,
    val time: Long,
    val type: String,
    val isTempMsg: Boolean,
    val content: String
)
