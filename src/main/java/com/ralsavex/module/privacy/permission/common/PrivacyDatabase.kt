/*
 * Room database at schema version 1 with a single SceneEntity table, reached through the SceneDao
 * returned by privacyDao.
 */
package com.ralsavex.module.privacy.permission.common

import androidx.room.Database
import androidx.room.RoomDatabase
import privacy.permission.dialog.SceneDao
import privacy.permission.dialog.SceneEntity

@Database(
    entities = [(SceneEntity::class)],
    version = 1
)
internal abstract class PrivacyDatabase : RoomDatabase() {
    abstract fun privacyDao(): SceneDao
}
