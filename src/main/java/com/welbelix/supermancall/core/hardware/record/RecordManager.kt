/*
 * RecordManager stores recording metadata through a database DAO, returns the usable recordings
 * for an order, deletes recording files in the background and holds a global recording flag. Each
 * step reports its outcome as a structured event through logEvent. saveRecordInfo with type 1
 * inserts a row, and types 2 to 4 update that row by its fileName. queryRecords reads rows by
 * orderNo and drops any row that is marked done, has missing fields or has no file on disk.
 * Because type 4 sets isDone to 1, recordings marked done stop appearing in later queries.
 */
package com.welbelix.supermancall.core.hardware.record

import app.audio.recorder.RecordInfo
import app.audio.recorder.RecordInfoConverter
import app.audio.recorder.db.AudioRecordDao
import app.lego.client.LegoInitializer
import com.welbelix.supermancall.core.hardware.record.room.AppDataBase
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object RecordManager {
    /**
     * Created on first access; the default lazy delegate synchronizes initialization, so one
     * RecordController is shared across threads.
     */
    val recordController: RecordController by lazy {
        RecordController()
    }

    /**
     * Fetched lazily, so the database is not touched until the first query or save.
     */
    private val audioRecordDao: AudioRecordDao by lazy {
        AppDataBase.instance.recordDao()
    }

    @JvmField
    var recordState = false

    /**
     * 删除文件
     */
    fun deleteFile(path: String?) {
        // Logged synchronously, before the background work starts; a null path is recorded as the
        // text "null".
        logEvent("record_delete", mapOf(
            "action" to "delete_start",
            "file_path" to (path ?: "null"),
            "timestamp" to System.currentTimeMillis().toString()
        ))

        // The coroutine is not tied to any lifecycle and deleteFile returns at once, so the caller
        // learns the result only from the logged events.
        GlobalScope.launch(Dispatchers.IO) {
            // The file is touched only after a one-second suspension, which does not block the
            // caller.
            delay(1000)
            if (!path.isNullOrEmpty()) {
                try {
                    val file = File(path)
                    val fileExists = file.exists()
                    // A missing file yields delete_success false together with file_exists false,
                    // which separates it from a delete that failed on an existing file.
                    val deleteResult = if (fileExists) file.delete() else false

                    logEvent("record_delete", mapOf(
                        "action" to "delete_result",
                        "file_path" to path,
                        "file_exists" to fileExists.toString(),
                        "delete_success" to deleteResult.toString(),
                        "timestamp" to System.currentTimeMillis().toString()
                    ))
                } catch (e: Throwable) {
                    // Failures are logged and swallowed here; nothing is propagated out of the
                    // coroutine.
                    e.printStackTrace()
                    logEvent("record_error", mapOf(
                        "action" to "delete_failed",
                        "file_path" to path,
                        "error" to (e.message ?: "未知错误"),
                        "error_type" to e.javaClass.simpleName,
                        "timestamp" to System.currentTimeMillis().toString()
                    ))
                }
            } else {
                logEvent("record_delete", mapOf(
                    "action" to "delete_skipped",
                    "reason" to "empty_path",
                    "timestamp" to System.currentTimeMillis().toString()
                ))
            }
        }
    }

    /**
     * 根据orderNo 查询录音
     */
    fun queryRecords(orderNo: String, isNeedUpToOSS: Boolean): List<RecordInfo> {
        // Runs on the caller's thread, because the DAO call below is made directly.
        logEvent("record_query", mapOf(
            "action" to "query_start",
            "order_no" to orderNo,
            "is_need_up_to_oss" to isNeedUpToOSS.toString()
        ))

        try {
            val originRecords = audioRecordDao.selectByOrderNo(orderNo)
            logEvent("record_query", mapOf(
                "action" to "query_result",
                "order_no" to orderNo,
                "result_size" to originRecords.size.toString()
            ))

            val result = mutableListOf<RecordInfo>()
            for (record in originRecords) {
                val filePath = record.filePath
                // Existence is computed before the field checks so that both skip events can
                // report it.
                val fileExists = if (!filePath.isNullOrEmpty()) File(filePath).exists() else false

                // A row is kept only when isDone is 0 and orderNo, startTime and filePath are all
                // non-empty. Note that the logged is_done value is isDone == 0, so "true" means
                // not yet done.
                if (record.isDone != 0 || record.orderNo.isNullOrEmpty()
                    || record.startTime.isNullOrEmpty() || filePath.isNullOrEmpty()) {
                    logEvent("record_query", mapOf(
                        "action" to "skip_item",
                        "file_name" to record.fileName,
                        "is_done" to (record.isDone == 0).toString(),
                        "has_order_no" to (!record.orderNo.isNullOrEmpty()).toString(),
                        "has_start_time" to (!record.startTime.isNullOrEmpty()).toString(),
                        "has_file_path" to (!filePath.isNullOrEmpty()).toString(),
                        "file_exists" to fileExists.toString()
                    ))
                    continue
                }

                // This catches rows whose fields are complete but whose file is gone. For example,
                // with three rows where one has isDone 1 and one points at a deleted file,
                // filtered_size is 1.
                if (!fileExists) {
                    logEvent("record_query", mapOf(
                        "action" to "skip_item",
                        "file_name" to record.fileName,
                        "is_done" to (record.isDone == 0).toString(),
                        "has_order_no" to (!record.orderNo.isNullOrEmpty()).toString(),
                        "has_start_time" to (!record.startTime.isNullOrEmpty()).toString(),
                        "has_file_path" to (!filePath.isNullOrEmpty()).toString(),
                        "file_exists" to fileExists.toString()
                    ))
                    continue
                }

                // orderNo was checked non-empty above, so the non-null assertion holds.
                val recordInfo = RecordInfo(record.orderNo!!)
                // audioType is 2 when an upload is requested and 1 otherwise; ossPath is copied in
                // either case.
                recordInfo.audioType = if (isNeedUpToOSS) 2 else 1
                recordInfo.startTime = record.startTime
                recordInfo.endTime = record.endTime
                recordInfo.fileName = record.fileName
                recordInfo.filePath = record.filePath
                recordInfo.ossPath = record.ossPath
                result.add(recordInfo)
            }

            logEvent("record_query", mapOf(
                "action" to "query_filtered_result",
                "order_no" to orderNo,
                "filtered_size" to result.size.toString()
            ))

            return result
        } catch (e: Exception) {
            logEvent("record_error", mapOf(
                "action" to "query_failed",
                "order_no" to orderNo,
                "error" to (e.message ?: "未知错误"),
                "error_type" to e.javaClass.simpleName
            ))
            // The error is rethrown after logging, so callers still see the query failure.
            throw e
        }
    }

    /**
     * 保存文件名 , 根据 type 扩展保存方式
     */
    fun saveRecordInfo(recordInfo: RecordInfo, type: Int) {
        // fileName is the key for every update below, so nothing is saved without it.
        if (recordInfo.fileName.isNullOrEmpty()) {
            logEvent("record_save_info", mapOf(
                "action" to "save_skipped",
                "type" to type.toString(),
                "reason" to "empty_filename"
            ))
            return
        }

        // This label is used only in the logs. An unrecognized type becomes "unknown", and because
        // the when below has no else branch, nothing is written for it.
        val typeDesc = when (type) {
            1 -> "insert_new"
            2 -> "update_end_time"
            3 -> "update_oss_path"
            4 -> "mark_as_done"
            else -> "unknown"
        }

        logEvent("record_save_info", mapOf(
            "action" to "save_info",
            "type" to type.toString(),
            "type_desc" to typeDesc,
            "file_name" to (recordInfo.fileName ?: ""),
            "order_no" to recordInfo.reOrderNo,
            "start_time" to (recordInfo.startTime ?: "null"),
            "end_time" to (recordInfo.endTime ?: "null"),
            "file_path" to (recordInfo.filePath ?: "null"),
            "oss_path" to (recordInfo.ossPath ?: "null")
        ))

        try {
            when (type) {
                1 -> { // insert
                    val startTime = recordInfo.startTime
                    val filePath = recordInfo.filePath
                    if (!startTime.isNullOrEmpty() && !filePath.isNullOrEmpty()) {
                        // An insert needs both startTime and filePath, the same fields
                        // queryRecords requires, so a row inserted here can later pass the query
                        // filter.
                        audioRecordDao.insert(RecordInfoConverter.toRecordItem(recordInfo))
                        logEvent("record_save_info", mapOf(
                            "action" to "insert_success",
                            "file_name" to (recordInfo.fileName ?: "")
                        ))
                    } else {
                        logEvent("record_save_info", mapOf(
                            "action" to "insert_skipped",
                            "reason" to "missing_start_time_or_file_path",
                            "has_start_time" to (!startTime.isNullOrEmpty()).toString(),
                            "has_file_path" to (!filePath.isNullOrEmpty()).toString()
                        ))
                    }
                }
                2 -> { // update endTime
                    val endTime = recordInfo.endTime
                    if (!endTime.isNullOrEmpty()) {
                        // The row is matched by fileName; fileName was checked non-empty at the
                        // top, so the assertion holds.
                        audioRecordDao.updateEndTime(endTime, recordInfo.fileName!!)
                        logEvent("record_save_info", mapOf(
                            "action" to "update_end_time_success",
                            "file_name" to recordInfo.fileName!!,
                            "end_time" to endTime
                        ))
                    } else {
                        logEvent("record_save_info", mapOf(
                            "action" to "update_end_time_skipped",
                            "reason" to "empty_end_time"
                        ))
                    }
                }
                3 -> { // update ossPath
                    val ossPath = recordInfo.ossPath
                    if (!ossPath.isNullOrEmpty()) {
                        // The stored ossPath changes only when a non-empty value is supplied, so
                        // an empty value never clears an earlier path.
                        audioRecordDao.updateOssPath(ossPath, recordInfo.fileName!!)
                        logEvent("record_save_info", mapOf(
                            "action" to "update_oss_path_success",
                            "file_name" to recordInfo.fileName!!
                        ))
                    } else {
                        logEvent("record_save_info", mapOf(
                            "action" to "update_oss_path_skipped",
                            "reason" to "empty_oss_path"
                        ))
                    }
                }
                4 -> { // is_done
                    // isDone is set to 1 without any precondition; from then on, queryRecords
                    // skips this row.
                    audioRecordDao.updateIsDone(1, recordInfo.fileName!!)
                    logEvent("record_save_info", mapOf(
                        "action" to "mark_as_done_success",
                        "file_name" to recordInfo.fileName!!
                    ))
                }
            }
        } catch (e: Exception) {
            logEvent("record_error", mapOf(
                "action" to "save_info_failed",
                "type" to type.toString(),
                "type_desc" to typeDesc,
                "file_name" to (recordInfo.fileName ?: ""),
                "error" to (e.message ?: "未知错误"),
                "error_type" to e.javaClass.simpleName
            ))
            // The error is rethrown after logging, so a failed database write reaches the caller.
            throw e
        }
    }

    /**
     * 设置录音状态
     */
    fun setRecordState(isStart: Boolean) {
        // The event is written before the assignment, so previous_state holds the old value.
        logEvent("record_state", mapOf(
            "action" to "set_state",
            "previous_state" to recordState.toString(),
            "new_state" to isStart.toString(),
            "timestamp" to System.currentTimeMillis().toString()
        ))
        recordState = isStart
    }

    /**
     * 日志记录封装
     */
    fun logEvent(events: String, info: Map<String, String?>) {
        // When no client is set, the event is dropped silently and no error is raised.
        LegoInitializer.client?.apply {
            writeLog("RecordManager", events, null, info)
        }
    }
}
