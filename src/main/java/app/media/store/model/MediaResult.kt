/*
 * Wraps the files a picker returns; the list and each of its entries may be null. The nested
 * classes are the file types that fill it. MediaFile2 holds the shared path, dimensions, size,
 * camera flag and creation time. ImageFile2 passes these through, VideoFile2 reuses its video path
 * as filePath, and ImageTemplateFile copies them from an optional wrapped image.
 */
package app.media.store.model

/**
 * 媒体资源文件结果
 */
class MediaResult {
    /**
     * 返回的文件列表
     */
    @JvmField
    val files: List<MediaFile2?>?

    /**
     * @param files    文件列表
     */
    constructor(files: List<MediaFile2?>?) {
        // The list is stored as given; a null list, an empty list and null entries are all
        // accepted.
        this.files = files
    }

    /**
     * 媒体资源文件基类
     */
    open class MediaFile2(
        @JvmField val filePath: String,
        @JvmField val width: Int,
        @JvmField val height: Int,
        @JvmField val sizeInBytes: Long,
        @JvmField val fromCamera: Boolean,
        @JvmField val createTime: Long
    )

    /**
     * 图片文件
     */
    open class ImageFile2(
        filePath: String,
        width: Int,
        height: Int,
        sizeInBytes: Long,
        fromCamera: Boolean,
        createTime: Long
    ) : MediaFile2(filePath, width, height, sizeInBytes, fromCamera, createTime) {
        /**
         * Lists every inherited field by name, for example Image(filePath='/a.jpg', width=4,
         * height=3, ...).
         */
        override fun toString(): String {
            return "Image(" +
                    "filePath='" + filePath + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    ", sizeInBytes=" + sizeInBytes +
                    ", fromCamera=" + fromCamera +
                    ", createTime=" + createTime +
                    ')'
        }
    }

    /**
     * 模板图片文件
     */
    open class ImageTemplateFile(
        @JvmField val templateId: String,
        @JvmField val image: ImageFile2?,
        @JvmField val realImage: String?,
        @JvmField val md5: String?
    ) :
        MediaFile2(
            image?.filePath ?: "",
            image?.width ?: 0,
            image?.height ?: 0,
            image?.sizeInBytes ?: 0L,
            image?.fromCamera ?: false,
            image?.createTime ?: 0L
        ) {
        /**
         * When image is null, the inherited fields read as an empty path, zero width, height, size
         * and time, and false for fromCamera. Here image prints through its own toString, or as
         * null.
         */
        override fun toString(): String {
            return "ImageTemplates(" +
                    "image='" + image + '\'' +
                    ", templateId='" + templateId +
                    "', realImg='" + realImage +
                    '\'' +
                    ", md5='" + md5 +
                    "')"
        }

    }

    /**
     * 视频
     */
    class VideoFile2(
        /**
         * 视频路径
         */
        @JvmField val videoFilePath: String,
        /**
         * 视频封面路径
         */
        @JvmField val coverFilePath: String,
        /**
         * 视频时长
         */
        @JvmField val duration: Long,
        width: Int,
        height: Int,
        sizeInBytes: Long,
        fromCamera: Boolean,
        createTime: Long
    ) :
        MediaFile2(videoFilePath, width, height, sizeInBytes, fromCamera, createTime) {
        /**
         * Prints videoFilePath rather than the inherited filePath, which holds the same value.
         */
        override fun toString(): String {
            return "Video(" +
                    "videoFilePath='" + videoFilePath + '\'' +
                    ", coverFilePath='" + coverFilePath +
                    '\'' +
                    ", duration=" + duration +
                    ", width=" + width +
                    ", height=" + height +
                    ", sizeInBytes=" + sizeInBytes +
                    ", fromCamera=" + fromCamera +
                    ", createTime=" + createTime +
                    ')'
        }
    }
}
