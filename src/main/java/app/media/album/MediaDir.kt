/*
 * Holds one media folder: its bucket id, its display name, the files gathered into it and an
 * optional cover file. The cover's creation time stands for the whole folder's time.
 */
package app.media.album

import androidx.annotation.RestrictTo
import com.ralsavex.module.media.store.base.MediaFile

/**
 * 系统多媒体文件的文件夹列表entity
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class MediaDir(val bucketId: Long, val name: String, var cover: MediaFile? = null) {
    val files = mutableListOf<MediaFile>()

    /**
     * A folder without a cover reports -1, so any real timestamp compares as newer.
     */
    val createTime: Long
        get() = cover?.createTime ?: -1

    /**
     * Equality uses bucketId, name and cover. The files list is left out, so two folders holding
     * different files can still be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaDir) return false
        if (bucketId != other.bucketId) return false
        if (name != other.name) return false
        if (cover != other.cover) return false
        return true
    }

    override fun hashCode(): Int {
        var result = bucketId.hashCode()
        result = result * 31 + name.hashCode()
        // A null cover hashes to 0 through Kotlin's nullable hashCode.
        result = result * 31 + cover.hashCode()
        return result
    }

    override fun toString(): String {
        return "MediaDir(id=$bucketId, name='$name', cover=$cover, createTime=$createTime)"
    }
}
