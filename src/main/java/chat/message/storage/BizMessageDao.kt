/*
 * Room data access for the biz_messages table. It inserts rows, overwriting any row with a
 * clashing key, and deletes rows by time and type, all temporary rows, or every row. It also
 * offers a live query of rows from a given time onward.
 */
package chat.message.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface BizMessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(message: BizMessageEntity): Long

    /**
     * Returns the number of rows removed. Several rows can share one time and type pair.
     */
    @Query("DELETE FROM biz_messages WHERE time = :time AND type = :type")
    suspend fun deleteByTimeAndType(time: Long, type: String): Int

    // 清空所有临时消息
    @Query("DELETE FROM biz_messages WHERE isTempMsg = 1")
    suspend fun deleteTempMessages(): Int

    // 清空业务消息表
    @Query("DELETE FROM biz_messages")
    suspend fun deleteAll(): Int

    /**
     * The bound is inclusive and there is no ORDER BY. Room re-emits the list whenever the table
     * changes.
     */
    @Query("SELECT * FROM biz_messages WHERE  time >= :time")
    fun getMessagesSince(time: Long): Flow<List<BizMessageEntity>>
}
