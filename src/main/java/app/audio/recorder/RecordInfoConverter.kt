/*
 * Turns a RecordInfo into a new AudioRecord database row, copying the order, timing and file
 * fields and stamping it with the current time. The recording-time fields and recordAlways are not
 * copied.
 */
package app.audio.recorder

import app.audio.recorder.db.AudioRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object RecordInfoConverter {
    @JvmStatic
    fun toRecordItem(recordInfo: RecordInfo): AudioRecord {
        return AudioRecord(0, null, null, null, null, "", null, null, 0, 0).apply {
            audioType = recordInfo.audioType
            orderNo = recordInfo.reOrderNo
            // Formats the current time, not the recording's, as "yyyy-MM-dd HH:mm:ss" and falls
            // back to "-" if formatting throws.
            timeStr = try {
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                format.format(Date())
            } catch (e: Exception) {
                e.printStackTrace()
                "-"
            }
            startTime = recordInfo.startTime
            endTime = recordInfo.endTime
            // The row needs a non-null file name, so a missing name becomes an empty string.
            fileName = recordInfo.fileName ?: ""
            filePath = recordInfo.filePath
            ossPath = recordInfo.ossPath
            // A new row starts with zero retries and not done, so RecordExceptionHandler's limit
            // of more than 3 retries counts from here.
            retryTimes = 0
            isDone = 0
        }
    }
}
