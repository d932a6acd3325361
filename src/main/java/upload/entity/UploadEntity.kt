/*
 * Pairs an id and type with a media file; toMap exports only id and type as string entries,
 * leaving the file out.
 */
package upload.entity

import app.media.store.model.MediaResult.MediaFile2

class UploadEntity(
    val id: String, // 业务id
    val type: String, // 业务类型
    val file: MediaFile2
) {

    fun toMap(): MutableMap<String, String> {
        return mutableMapOf(
            "id" to id,
            "type" to type,
        )
    }

    override fun toString(): String {
        return "UploadEntity(id='$id', type='$type', file=$file)"
    }
}
