/*
 * Lazily builds one Room database named image_upload_local_cache on first request and hands that
 * same instance to every later caller; queries on it may run on the main thread.
 */
package app.upload.cache

import android.content.Context
import androidx.room.Room
import com.ralsavex.module.media.upload.image.database.ImageUploadLocalCacheDatabase

object ImageCacheDatabaseHolder {

    private var database: ImageUploadLocalCacheDatabase? = null

    internal fun getDatabase(applicationContext: Context): ImageUploadLocalCacheDatabase {
        // Locking on the holder keeps two threads from both building a database while the field is
        // still null.
        synchronized(this) {
            return database ?: run {
                val db = Room.databaseBuilder(
                    applicationContext,
                    ImageUploadLocalCacheDatabase::class.java,
                    "image_upload_local_cache"
                ).allowMainThreadQueries().build()
                database = db
                return db
            }
        }
    }

}
