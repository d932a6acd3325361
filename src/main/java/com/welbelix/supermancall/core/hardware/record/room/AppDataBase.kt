/*
 * Provides one process-wide Room database holding the UserAction and AudioRecord tables and
 * exposing them through recordDao. The companion's instance reads InstanceHolder.database, which
 * is built on first use from the application context that ToastUtil.getApp() returns.
 */
package com.welbelix.supermancall.core.hardware.record.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.audio.recorder.db.AudioRecord
import app.audio.recorder.db.AudioRecordDao
import app.audio.recorder.db.UserAction
import app.util.common.ToastUtil

@Database(
    entities = [
        UserAction::class,
        AudioRecord::class,
    ], version = 2, exportSchema = false
)
abstract class AppDataBase : RoomDatabase() {
    abstract fun recordDao(): AudioRecordDao

    companion object {
        val instance: AppDataBase = InstanceHolder.database
    }

    object InstanceHolder {
        /**
         * Main-thread queries are allowed, and a version change with no migration drops and
         * recreates the tables.
         */
        val database: AppDataBase = Room
            .databaseBuilder(ToastUtil.getApp(), AppDataBase::class.java, "updoor.db")
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }
}
