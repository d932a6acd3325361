/*
 * Room row for the image upload cache: the remote url stored under a unique cache_key, hashes and
 * dimensions for both the uploaded file and its origin, and a create_time that deleteOlderThan
 * compares against. isClean reports whether the url and hash text fields are all filled.
 */
package app.upload.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import app.base.device.Registry

/**
 * The unique index allows at most one row per cache_key.
 */
@Entity(
    tableName = "image_upload_local_cache",
    indices = [Index(value = ["cache_key"], unique = true)]
)
/**
 * With autoGenerate, inserting a row whose id is 0 lets Room assign the next key.
 */
data class ImageCacheEntity(
        @PrimaryKey(autoGenerate = true)
        @JvmField val id: Long,

        @ColumnInfo(name = "cache_key")
        @JvmField val cacheKey: String, // 缓存Key

        @ColumnInfo(name = "url")
        @JvmField val url: String, // 上传图片的远程url

        @ColumnInfo(name = "md5")
        @JvmField val md5: String,

        @ColumnInfo(name = "phash")
        @JvmField val phash: String,

        @ColumnInfo(name = "width")
        @JvmField val width: Int,

        @ColumnInfo(name = "height")
        @JvmField val height: Int,

        @ColumnInfo(name = "origin_md5")
        @JvmField val originMd5: String,

        @ColumnInfo(name = "origin_phash")
        @JvmField val originPHash: String,

        @ColumnInfo(name = "originWidth")
        @JvmField val originWidth: Int,

        @ColumnInfo(name = "originHeight")
        @JvmField val originHeight: Int,

        @ColumnInfo(name = "create_time")
        @JvmField val createTime: Long,
) {

    /**
     * 1. url非空
     * 2. md5非空
     * 3. phash非空
     * 4. originMd5非空
     * 5. originPHash非空
     */
    fun isClean(): Boolean {
        // Checks run in order and return at the first field Registry.textHelper reports empty;
        // cacheKey, width, height and createTime are never checked. Example: url and md5 set but
        // phash empty returns false at the third check.
        if (Registry.textHelper.isEmptyOrNull(url, true)) {
            return false
        }
        if (Registry.textHelper.isEmptyOrNull(md5, true)) {
            return false
        }
        if (Registry.textHelper.isEmptyOrNull(phash, true)) {
            return false
        }
        if (Registry.textHelper.isEmptyOrNull(originMd5, true)) {
            return false
        }
        if (Registry.textHelper.isEmptyOrNull(originPHash, true)) {
            return false
        }

        return true
    }

    override fun toString(): String {
        return "id=$id, cacheKey='$cacheKey', url='$url', md5='$md5', phash='$phash', width=$width, height=$height, originMd5=$originMd5, originPHash=$originPHash, createTime='$createTime', originWidth=$originWidth, originHeight=$originHeight"
    }


}
