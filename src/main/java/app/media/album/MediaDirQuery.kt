/*
 * Reads the device's media store and groups matching images and videos into folders by bucket. An
 * aggregate folder that holds every matched file always comes first in the result. The query
 * filters rows by a numeric type code and sorts them by date added, newest first. Each row becomes
 * a MediaFile and goes into both its bucket folder and the aggregate. A folder's cover moves to a
 * file whose date taken is later than the cover's creation time.
 */
package app.media.album

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import app.util3.AppUtils
import com.ralsavex.module.media.store.base.ImageFile
import com.ralsavex.module.media.store.base.MediaFile
import com.ralsavex.module.media.store.base.VideoFile
import kotlin.jvm.JvmStatic

/**
 * 从多媒体数据库读取相册列表
 */
internal object MediaDirQuery {

    /**
     * Content URI for all external files. Each file's own URI is built by appending its row id to
     * it.
     */
    private val QUERY_URI = MediaStore.Files.getContentUri("external")

    /**
     * These are the columns needed to build a MediaFile. The bucket columns are added later in
     * queryMediaDirs.
     */
    private val PROJECTION = arrayOf(
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.MIME_TYPE,
        MediaStore.Files.FileColumns.SIZE,
        MediaStore.Files.FileColumns.DATE_TAKEN,
        MediaStore.Video.Media.DURATION
    )

    /**
     * Reads one row into a MediaFile. A MIME type containing "image" gives an ImageFile and one
     * containing "video" gives a VideoFile with its duration. A null or other MIME type gives
     * null.
     */
    private fun Cursor.toMediaFile(columnIndexes: ColumnIndexes): MediaFile? {
        val id = getLong(columnIndexes.idIndex)
        val mimeType = getString(columnIndexes.mimeTypeIndex)
        val size = getLong(columnIndexes.sizeIndex)
        val dateTaken = getLong(columnIndexes.dateTakenIndex)
        val duration = getLong(columnIndexes.durationIndex)
        val uri = ContentUris.withAppendedId(QUERY_URI, id)
        val result = if (mimeType?.contains("image") == true) {
            ImageFile(mimeType, uri, size, dateTaken, false)
        } else if (mimeType?.contains("video") == true) {
            VideoFile(mimeType, uri, size, dateTaken, duration, false)
        } else null
        return result
    }

    /**
     * The result is the aggregate folder followed by the bucket folders, newest cover first. Type
     * 1 skips the query entirely and returns only the empty aggregate.
     */
    @JvmStatic
    fun queryMediaDirs(context: Context, type: Int?): MutableList<MediaDir> {
        val dirMap = mutableMapOf<Long, MediaDir>()
        val allImages = MediaDir(-9527, "所有图片")
        if (type == 1) {
            return mutableListOf(allImages)
        }
        System.currentTimeMillis()
        val bucketColumns = listOf(
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME
        )
        // union keeps the original order and drops duplicates, so the seven columns are read by
        // index below.
        val finalProjection = PROJECTION.union(bucketColumns).toTypedArray()

        // media_type 1 is an image and 3 is a video in MediaStore. Type 2 selects videos, 4
        // selects images other than GIFs, 6 adds videos to those, 8 selects GIFs, 10 selects GIFs
        // and videos, and 12 selects all images. Any other value, including null, selects all
        // images and videos. Video rows must have a positive duration, and every row must have a
        // positive size.
        val selection = when (type) {
            2 -> "media_type=3 AND _size>0 AND duration>0"
            4 -> "media_type=1 AND _size>0 AND mime_type!='image/gif'"
            6 -> "(media_type=1 AND _size>0 AND mime_type!='image/gif') OR (media_type=3 AND _size>0 AND duration>0)"
            8 -> "media_type=1 AND _size>0 AND mime_type='image/gif'"
            10 -> "(media_type=1 AND _size>0 AND mime_type='image/gif') OR (media_type=3 AND _size>0 AND duration>0)"
            12 -> "media_type=1 AND _size>0"
            else -> "(media_type=1 AND _size>0) OR (media_type=3 AND _size>0 AND duration>0)"
        }

        // 建立auto Close的数据库cursor
        val mediaQueryCursor = context.contentResolver.query(
            QUERY_URI,
            finalProjection,
            selection,
            null,
            "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"
        )
        System.currentTimeMillis()
        AppUtils.trace()

        // A null cursor leaves dirMap empty, so only the aggregate folder is returned.
        if (mediaQueryCursor != null) {
            mediaQueryCursor.use { cursor ->
                val columnIndexes =
                    ColumnIndexes(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID),
                        cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE),
                        cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE),
                        cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_TAKEN),
                        cursor.getColumnIndex(MediaStore.Video.Media.DURATION),
                        cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID),
                        cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
                    )

                while (cursor.moveToNext()) {
                    val dateTaken = cursor.getLong(columnIndexes.dateTakenIndex)
                    val bucketId = cursor.getLong(columnIndexes.bucketIdIndex)
                    val bucketName = cursor.getString(columnIndexes.bucketNameIndex)
                    // The first row of a bucket creates its folder. A null bucket name becomes
                    // "/".
                    val dir = dirMap[bucketId] ?: MediaDir(bucketId, bucketName ?: "/").also { dir ->
                        dirMap[bucketId] = dir
                    }

                    // A row whose MIME type is neither image nor video adds no file, but its
                    // bucket folder has already been registered.
                    cursor.toMediaFile(columnIndexes)?.let {
                        allImages.files.add(it)
                        dir.files.add(it)
                        // Example: a new folder reports -1, so a first file taken at 1000 becomes
                        // its cover. A later row taken at 900 leaves that cover in place.
                        if (dir.createTime < dateTaken) {
                            dir.cover = it
                        }
                        if (allImages.createTime < dateTaken) {
                            allImages.cover = it
                        }
                    }
                }
            }
        }
        System.currentTimeMillis()
        AppUtils.trace()
        val list = dirMap.values.toMutableList()
        // Sorting is done only when there are at least two bucket folders.
        if (list.isNotEmpty() && list.size > 1) {
            list.sortByDescending {
                it.createTime
            }
        }
        list.add(0, allImages)
        System.currentTimeMillis()
        AppUtils.trace()
        return list
    }
}
