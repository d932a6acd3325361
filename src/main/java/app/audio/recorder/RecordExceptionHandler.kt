/*
 * Works through a list of stored audio records, one at a time, and decides for each whether to
 * upload it again, drop it with its file, or close it and keep the file. processNextItem takes the
 * head of pendingItems and validates it. It then checks the retry count and the recordType parsed
 * from the order number, and either re-uploads through RecordController or hands the item to
 * markItemDone, then calls itself until the list is empty. markItemDone sets the row's done flag
 * through itemDao and can delete the audio file. The caller must fill pendingItems and set
 * needUpToOss before calling processNextItem, and every step is logged through reportEvent.
 */
package app.audio.recorder

import android.text.TextUtils
import app.audio.recorder.db.AudioRecord
import app.audio.recorder.db.AudioRecordDao
import app.lego.client.LegoInitializer
import app.util3.AppUtils
import com.welbelix.supermancall.core.hardware.record.RecordController
import com.welbelix.supermancall.core.hardware.record.RecordManager
import com.welbelix.supermancall.core.hardware.record.room.AppDataBase
import com.ralsavex.module.lego.logic.core.LegoClient
import java.io.File

class RecordExceptionHandler {
    @JvmField
    var itemDao: AudioRecordDao = AppDataBase.instance.recordDao()
    @JvmField
    var pendingItems: MutableList<AudioRecord>? = null

    @JvmField
    var needUpToOss = false

    fun processNextItem() {
        val pendingItems = this.pendingItems
        // A null or empty list only logs an event, which is also how the recursion ends.
        if (pendingItems.isNullOrEmpty()) {
            // 埋点：异常列表为空
            reportEvent("record_exception_process", mapOf(
                "action" to "exception_list_empty",
                "timestamp" to System.currentTimeMillis().toString()
            ))
            return
        }

        // 埋点：开始处理下一个异常项
        reportEvent("record_exception_process", mapOf(
            "action" to "process_next_item",
            "remaining_items" to (pendingItems.size).toString(),
            "timestamp" to System.currentTimeMillis().toString()
        ))

        // Removing the head shrinks the list on every call, so each recursive call sees one item
        // fewer.
        val item = this.pendingItems?.removeAt(0) ?: return

        // 埋点：开始处理异常项
        reportEvent("record_exception_item", mapOf(
            "action" to "handle_item_start",
            "file_name" to item.fileName,
            "order_no" to (item.orderNo ?: "null"),
            "retry_times" to item.retryTimes.toString(),
            "timestamp" to System.currentTimeMillis().toString()
        ))

        // An item is usable only with a non-empty file name, path and order number and a file that
        // exists on disk; the non-null assertion on the path relies on this order. A true result
        // here means the item failed, and it has already been marked done with its file deleted.
        val shouldUpload: Boolean = if (item.fileName.isNotEmpty() && !item.filePath.isNullOrEmpty() && !item.orderNo.isNullOrEmpty() && File(item.filePath!!).exists()) {
            false
        } else {
            // 埋点：录音数据异常（不满足上传条件）
            reportEvent("record_exception_item", mapOf(
                "action" to "invalid_item",
                "file_name" to item.fileName,
                "file_exists" to File(item.filePath ?: "").exists().toString(),
                "reason" to "录音数据异常",
                "timestamp" to System.currentTimeMillis().toString()
            ))

            // 录音数据异常
            markItemDone(item = item, reason = "录音数据异常", willDelete = true)
            true
        }

        if (shouldUpload) {
            processNextItem()
            return
        }

        // A count of 3 still passes, is raised to 4 and uploaded; on a later pass 4 > 3 drops the
        // item and deletes its file.
        if (item.retryTimes > 3) {
            // 埋点：超过重试次数
            reportEvent("record_exception_item", mapOf(
                "action" to "exceed_retry_limit",
                "file_name" to item.fileName,
                "retry_times" to item.retryTimes.toString(),
                "max_retry_times" to 3.toString(),
                "timestamp" to System.currentTimeMillis().toString()
            ))

            // 超过重试次数
            markItemDone(item = item, reason = "超过重试次数", willDelete = true)
            processNextItem()
            return
        }

        // True means upload. A recordType of "1" gives false, while a missing key, a null order
        // number or any other value gives true.
        val realRecordType: Boolean = try {
            val extraData = item.orderNo?.let { AppUtils.splitRecordData(it) }
            val recordType = extraData?.get("recordType")

            // 埋点：检查录音类型
            reportEvent("record_exception_item", mapOf(
                "action" to "check_record_type",
                "file_name" to item.fileName,
                "record_type" to (recordType ?: "null"),
                "timestamp" to System.currentTimeMillis().toString()
            ))

            !TextUtils.equals(recordType, "1")
        } catch (e: Throwable) {
            e.printStackTrace()

            // 埋点：分割录音数据失败
            reportEvent("record_exception_error", mapOf(
                "action" to "split_record_data_failed",
                "file_name" to item.fileName,
                "error" to (e.message ?: "未知错误"),
                "error_type" to e.javaClass.simpleName,
                "timestamp" to System.currentTimeMillis().toString()
            ))

            // If the order number cannot be parsed, the item is still uploaded rather than
            // dropped.
            true
        }

        if (realRecordType) {
            try {
                // The count is raised before the upload and written to the database. If that write
                // throws, it is logged and the upload still goes ahead.
                item.retryTimes++

                // 埋点：更新重试次数
                reportEvent("record_exception_retry", mapOf(
                    "action" to "update_retry_times",
                    "file_name" to item.fileName,
                    "previous_retry_times" to (item.retryTimes - 1).toString(),
                    "new_retry_times" to item.retryTimes.toString(),
                    "timestamp" to System.currentTimeMillis().toString()
                ))

                itemDao.updateRetryTimes(item.retryTimes, item.fileName)
            } catch (e: Exception) {
                e.printStackTrace()

                // 埋点：更新重试次数失败
                reportEvent("record_exception_error", mapOf(
                    "action" to "update_retry_times_failed",
                    "file_name" to item.fileName,
                    "error" to (e.message ?: "未知错误"),
                    "error_type" to e.javaClass.simpleName,
                    "timestamp" to System.currentTimeMillis().toString()
                ))
            }

            // 埋点：开始上传录音
            reportEvent("record_exception_item", mapOf(
                "action" to "start_upload",
                "file_name" to item.fileName,
                "file_path" to (item.filePath ?: "null"),
                "is_need_up_to_oss" to needUpToOss.toString(),
                "retry_times" to item.retryTimes.toString(),
                "timestamp" to System.currentTimeMillis().toString()
            ))

            // The order number is non-empty here because of the check above; the second argument
            // is passed as null.
            RecordController().uploadToOss(
                RecordInfo(
                    reOrderNo = item.orderNo!!,
                    audioType = if (needUpToOss) 2 else 1,
                    startTime = item.startTime,
                    endTime = item.endTime,
                    fileName = item.fileName,
                    filePath = item.filePath,
                    ossPath = item.ossPath
                ),
                null
            )
            // The handler moves on straight after starting the upload and does not wait for or
            // inspect its outcome.
            processNextItem()
            return
        }

        // 埋点：跳过不回收环保录音
        reportEvent("record_exception_item", mapOf(
            "action" to "skip_recycling_record",
            "file_name" to item.fileName,
            "reason" to "异常环保录音",
            "timestamp" to System.currentTimeMillis().toString()
        ))

        // 不回收环保录音
        markItemDone(item = item, reason = "异常环保录音", willDelete = false)
        // Records whose type is "1" end here: marked done, but their file is kept.
        processNextItem()
    }

    /**
     * Sets the done flag before any deletion, so if the database update throws, the file is not
     * deleted; any exception from either step is caught and logged.
     */
    fun markItemDone(item: AudioRecord, reason: String, willDelete: Boolean) {
        try {
            // 埋点：标记异常项完成
            reportEvent("record_exception_done", mapOf(
                "action" to "mark_item_done",
                "file_name" to item.fileName,
                "reason" to reason,
                "will_delete" to willDelete.toString(),
                "timestamp" to System.currentTimeMillis().toString()
            ))

            itemDao.updateIsDone(1, item.fileName)
            if (willDelete) {
                RecordManager.deleteFile(item.filePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()

            // 埋点：更新完成状态失败
            reportEvent("record_exception_error", mapOf(
                "action" to "update_item_done_failed",
                "file_name" to item.fileName,
                "error" to (e.message ?: "未知错误"),
                "error_type" to e.javaClass.simpleName,
                "timestamp" to System.currentTimeMillis().toString()
            ))
        }
    }

    /**
     * Logging is skipped silently when no client has been set up; all events share the
     * "RecordExceptionHandle" tag.
     */
    fun reportEvent(eventName: String, params: Map<String, String>) {
        val client: LegoClient? = LegoInitializer.instance.client
        if (client != null) {
            client.writeLog("RecordExceptionHandle", eventName, null, params)
        }
    }
}
