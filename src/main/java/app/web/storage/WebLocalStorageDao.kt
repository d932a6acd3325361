package app.web.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Access to the web_local_storage table.
 */
@Dao
interface WebLocalStorageDao {

    /**
     * 根据key删除
     */
    @Query("DELETE FROM web_local_storage where `key` = :key")
    fun deleteByKey(key: String)

    /**
     * 根据更新时间删除过期的数据
     */
    @Query("DELETE FROM web_local_storage where last_use_time < :expiredTime")
    fun deleteExpired(expiredTime: Long)

    /**
     * 根据key查询
     */
    @Query("SELECT * FROM web_local_storage WHERE `key` = :key limit 1")
    fun findByKey(key: String): WebLocalStorageItemEntity?

    /**
     * 插入数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg item: WebLocalStorageItemEntity)
}
