/*
 * Room database at schema version 1 holding only WebLocalStorageItemEntity rows, reached through
 * webLocalStorageDao.
 */
package com.ralsavex.module.web_local_storage

import androidx.room.Database
import androidx.room.RoomDatabase
import app.web.storage.WebLocalStorageDao
import app.web.storage.WebLocalStorageItemEntity

@Database(entities = [WebLocalStorageItemEntity::class], version = 1)
abstract class WebLocalStorageDatabase : RoomDatabase() {
    abstract val webLocalStorageDao: WebLocalStorageDao
}
