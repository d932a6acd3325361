/*
 * Row of the biz_messages table. Room generates the id when it is left at 0, and isTempMsg marks
 * the rows that deleteTempMessages removes.
 */
package chat.message.storage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "biz_messages")
data class BizMessageEntity(
    @PrimaryKey(autoGenerate = true) @JvmField val id: Long,
    @JvmField val conversationId: Long?,
    @JvmField val time: Long,
    @JvmField val type: String,
    @JvmField val isTempMsg: Boolean,
    @JvmField val content: String
)
