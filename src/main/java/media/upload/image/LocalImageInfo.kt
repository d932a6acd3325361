/*
 * Holds the hashes and dimensions of a local image file and of its origin file, in the same paired
 * layout as ImageUploadResult and the cache entity.
 */
package media.upload.image

import java.io.File

class LocalImageInfo(
    val file: File,
    val md5: String,
    val phash: String,
    val width: Int,
    val height: Int,

    val originFile: File,
    val originMd5: String,
    val originPHash: String,
    val originWidth: Int,
    val originHeight: Int,
) {

    override fun toString(): String {
        return "file=$file, md5='$md5', phash='$phash', width=$width, height=$height, originFile=$originFile, originMd5='$originMd5', originPHash='$originPHash', originWidth=$originWidth, originHeight=$originHeight"
    }
}
