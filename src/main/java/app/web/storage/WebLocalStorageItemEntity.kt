/*
 * Room row of web_local_storage; the unique key index makes the DAO's REPLACE insert overwrite a
 * key's row, and last_use_time is the column deleteExpired compares.
 */
package app.web.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A key/value row of the web_local_storage table.
 */
@Entity(
    tableName = "web_local_storage",
    indices = [(Index(value = ["key"], unique = true))]
)
data class WebLocalStorageItemEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @ColumnInfo(name = "key") val key: String,
    @ColumnInfo(name = "value") val value: String?,
    @ColumnInfo(name = "last_use_time") val lastUseTime: Long,
)
