/*
 * Room queries that store, look up by key, and expire cached image upload rows.
 */
package app.upload.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ImageCacheDao {
    /**
     * The unique cache_key index makes an insert with an existing key replace that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun  insert(vararg entries: ImageCacheEntity)

    @Query("SELECT * FROM image_upload_local_cache WHERE cache_key = :cacheKey limit 1")
    fun findByCacheKey(cacheKey: String): ImageCacheEntity?

    @Query("DELETE FROM image_upload_local_cache where create_time < :minCreateTime")
    fun deleteOlderThan(minCreateTime: Long)
}
