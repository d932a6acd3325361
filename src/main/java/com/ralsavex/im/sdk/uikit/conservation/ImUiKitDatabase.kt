/*
 * Declares the Room database that holds conversation and biz message tables, with MsgStatus values
 * stored through MsgStatusConverter. It lazily builds a single shared instance.
 */
package com.ralsavex.im.sdk.uikit.conservation

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import chat.message.storage.BizMessageDao
import chat.message.storage.BizMessageEntity
import chat.message.storage.ConversationMessageDao
import chat.message.storage.ConversationMessageEntity
import chat.message.storage.MsgStatusConverter

/**
 * Raising the version without migrations makes fallbackToDestructiveMigration drop and recreate
 * the tables, so stored messages are lost.
 */
@Database(
    entities = [ConversationMessageEntity::class, BizMessageEntity::class],
    version = 8,
    exportSchema = false
)
@TypeConverters(MsgStatusConverter::class)
abstract class ImUiKitDatabase : RoomDatabase() {
    abstract fun conversationMsgDao(): ConversationMessageDao

    abstract fun conversationDao(): BizMessageDao

    companion object {
        @Volatile
        private var instance: ImUiKitDatabase? = null

        /**
         * The unlocked read serves later calls quickly. The second check inside synchronized stops
         * two threads from each building a database. Using applicationContext keeps the instance
         * from holding a shorter-lived context.
         */
        fun get(context: Context) = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(
                context.applicationContext,
                ImUiKitDatabase::class.java,
                "im_ui_kit_database"
            )
                .fallbackToDestructiveMigration()
                .build()
                .also { instance = it }
        }
    }
}
