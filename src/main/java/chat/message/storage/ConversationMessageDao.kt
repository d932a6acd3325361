/*
 * Room data access for conversation_messages. It covers single and bulk inserts that replace rows
 * with the same id, and a status update that sets every message of one conversation at or before a
 * time. It also offers a lookup by id and a live, newest-first query across a list of
 * conversations.
 */
package chat.message.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ralsavex.im.sdk.uikit.temp.MsgStatus
import kotlinx.coroutines.flow.Flow

@Dao
interface ConversationMessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(message: ConversationMessageEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(messages: List<ConversationMessageEntity>)

    // 根据时间戳 小于等于this的所有消息状态
    @Query("UPDATE conversation_messages SET status = :newStatus WHERE time <= :time AND conversationId = :conversationId")
    suspend fun updateStatus(conversationId: Long, time: Long, newStatus: MsgStatus)

    /**
     * Room matches the row by its primary key id and returns how many rows changed, which is 0
     * when no row has that id.
     */
    @Update
    suspend fun update(message: ConversationMessageEntity): Int

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM conversation_messages WHERE id = :id")
    suspend fun getMessageById(id: Long): ConversationMessageEntity?

    @Query("SELECT * FROM conversation_messages WHERE conversationId IN (:conversations) ORDER BY time DESC")
    fun getMessagesByConversations(conversations: List<Long>): Flow<List<ConversationMessageEntity>>

    /**
     * Returns the number of rows removed.
     */
    @Query("DELETE FROM conversation_messages")
    suspend fun deleteAll(): Int

}
