package app.media.album

/** Where each column MediaDirQuery reads sits in its cursor. */
internal class ColumnIndexes(
    val idIndex: Int,
    val mimeTypeIndex: Int,
    val sizeIndex: Int,
    val dateTakenIndex: Int,
    val durationIndex: Int,
    val bucketIdIndex: Int,
    val bucketNameIndex: Int
)
