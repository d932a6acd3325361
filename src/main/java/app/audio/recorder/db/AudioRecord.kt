package app.audio.recorder.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One recorded audio file of an order, kept until it is uploaded (isDone 1). Rows are keyed and
 * updated by fileName.
 */
@Entity
data class AudioRecord(
    @JvmField
    var audioType: Int?,
    @JvmField
    var orderNo: String?,
    @JvmField
    var timeStr: String?,
    @JvmField
    var startTime: String?,
    @JvmField
    var endTime: String?,
    @PrimaryKey
    @JvmField
    var fileName: String,
    @JvmField
    var filePath: String?,
    @JvmField
    var ossPath: String?,
    @JvmField
    var retryTimes: Int,
    @JvmField
    var isDone: Int
)
