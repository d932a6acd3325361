package app.media.store.model

/**
 * The picker's video options: whether the album lists videos and the record tab is offered, the
 * limits a picked or recorded video must keep, and when a picked video is re-encoded before upload.
 */
class LoadOptions private constructor(builder: Builder) {
    @JvmField
    val supportAlbum: Boolean = builder.supportAlbum
    @JvmField
    val enableRecord: Boolean = builder.enableRecord
    @JvmField
    val maxSizeMB: Int = builder.maxSizeMB
    @JvmField
    val maxDurationSeconds: Int = builder.maxDurationSeconds
    @JvmField
    val minDurationSeconds: Int = builder.minDurationSeconds
    @JvmField
    val needCompress: Boolean = builder.needCompress
    /** Videos of at least this many MB are re-encoded when needCompress is set. */
    @JvmField
    val minCompressSize: Int = builder.minCompressSize
    /** The bitrate (kbps) at or below which a video counts as already small. */
    @JvmField
    val bitrate: Int = builder.bitrate

    class Builder {
        @JvmField
        var supportAlbum = false
        @JvmField
        var enableRecord = false
        @JvmField
        var maxSizeMB = 100
        @JvmField
        var maxDurationSeconds = 30
        @JvmField
        var minDurationSeconds = 2
        @JvmField
        var needCompress = false
        @JvmField
        var minCompressSize = 4
        @JvmField
        var bitrate = 9600

        fun build(): LoadOptions {
            return LoadOptions(this)
        }
    }
}
