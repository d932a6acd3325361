/*
 * Video message content with remote and local URLs, checksums, size, length and upload progress;
 * MsgContent receives both remote URLs joined together.
 */
package app.chat.message.model

data class VideoMsg(
	val thumbnailUrl: String?,
	val thumbnailMd5: String?,
	val videoUrl: String?,
	val videoMd5: String?,
	val localThumbnailUrl: String?,
	val localVideoUrl: String?,
	val size: Long,

	val length: Long,
	val uploadProgress: Double,
) : MsgContent("$thumbnailUrl$videoUrl")
