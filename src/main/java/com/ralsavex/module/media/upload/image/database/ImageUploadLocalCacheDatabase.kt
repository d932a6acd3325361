package com.ralsavex.module.media.upload.image.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.upload.cache.ImageCacheDao
import app.upload.cache.ImageCacheEntity

/**
 * 图片本地上传缓存记录
 */
@Database(entities = [ImageCacheEntity::class], version = 1)
internal abstract class ImageUploadLocalCacheDatabase : RoomDatabase() {

    /**
     * 获取图片上传缓存dao
     */
    abstract fun cacheDao(): ImageCacheDao
}
