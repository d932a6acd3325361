/*
 * Carries one recording's order number, type, timing and file locations to the upload call and to
 * the database converter; the fields are mutable so a single instance can be reused for the next
 * file.
 */
package app.audio.recorder

data class RecordInfo(
    @JvmField
    var reOrderNo: String,
    @JvmField
    var audioType: Int = 0,
    @JvmField
    var recordTime: Int = 0,
    @JvmField
    var recordTotalTime: Int = 0,
    @JvmField
    var recordAlways: Boolean = true,
    @JvmField
    var startTime: String? = null,
    @JvmField
    var endTime: String? = null,
    @JvmField
    var fileName: String? = null,
    @JvmField
    var filePath: String? = null,
    @JvmField
    var ossPath: String? = null
) {
    /**
     * Replaces the start time, name and path and always clears the end time and OSS path; called
     * with no arguments, it sets all five to null.
     */
    fun setFields(
        startTime: String? = null,
        fileName: String? = null,
        filePath: String? = null,
        originFileName: String? = null,
        originFilePath: String? = null
    ) {
        this.startTime = startTime
        this.fileName = fileName
        this.filePath = filePath
        this.endTime = null
        this.ossPath = null
    }
}
