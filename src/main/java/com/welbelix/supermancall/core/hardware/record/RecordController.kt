package com.welbelix.supermancall.core.hardware.record

import android.os.Handler
import android.os.Looper
import app.audio.recorder.AudioRecorder
import app.audio.recorder.RecordInfo
import app.audio.recorder.RecordTimerCompleteTask
import app.lego.client.LegoInitializer
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.core.storage.cloud.TosService
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Records an order's audio in pieces of recordTime seconds: each piece is a file of its own, kept
 * in the database from its start and uploaded when it ends. Recording goes on piece after piece
 * while recordAlways is set or until recordTotalTime seconds have passed, and stops at once when
 * stopRecord is called from outside.
 */
class RecordController {

    @JvmField
    var recordInfo: RecordInfo? = null

    /** The order whose audio is recorded now, or was recorded last. */
    val orderNo: String
        get() = recordInfo?.reOrderNo ?: ""

    private val handler = Handler(Looper.getMainLooper())
    private var timerTask: Runnable? = null
    private var recordingSince = 0L

    fun startRecord(info: RecordInfo) {
        recordingSince = System.currentTimeMillis()
        startPiece(info)
    }

    private fun startPiece(info: RecordInfo) {
        val dir = File("${App.instance.getExternalFilesDir("ZzUpRecord")?.absolutePath}${File.separator}screcords")
        dir.mkdirs()
        val fileName = "${info.reOrderNo}_${System.currentTimeMillis()}.m4a"
        info.setFields(startTime = now(), fileName = fileName, filePath = File(dir, fileName).absolutePath)
        recordInfo = info
        AudioRecorder.instance.startRecording(info.filePath!!)
        RecordManager.saveRecordInfo(info, 1)
        trackEvent("record_controller_process", mapOf("action" to "record_start", "file_name" to fileName))
        timerTask = RecordTimerCompleteTask(this).also { handler.postDelayed(it, info.recordTime * 1000L) }
    }

    /**
     * Ends the current piece and uploads it: uploadParams carries the page's needUpload (1 uploads;
     * without it the record's audioType 2 does) and a new order number for the upload. A piece
     * that ends by its timer is followed by the next unless the total time is over.
     */
    fun stopRecord(isCancel: Boolean? = null, isAutoEnd: Boolean = false, uploadParams: Pair<Int?, String?>? = null) {
        val info = recordInfo ?: return
        timerTask?.let { handler.removeCallbacks(it) }
        timerTask = null
        AudioRecorder.instance.stopRecording()
        info.endTime = now()
        RecordManager.saveRecordInfo(info, 2)
        trackEvent("record_controller_process", mapOf(
            "action" to "record_stop",
            "file_name" to (info.fileName ?: ""),
            "is_cancel" to isCancel.toString(),
            "is_auto_end" to isAutoEnd.toString()
        ))
        val needUpload = uploadParams?.first?.let { it == 1 } ?: (info.audioType == 2)
        if (needUpload) {
            val piece = info.copy()
            uploadParams?.second?.takeIf { it.isNotEmpty() }?.let { piece.reOrderNo = it }
            uploadToOss(piece, null)
        }
        val totalOver = System.currentTimeMillis() - recordingSince >= info.recordTotalTime * 1000L
        if (isAutoEnd && (info.recordAlways || !totalOver)) {
            startPiece(info.copy())
        } else {
            RecordManager.setRecordState(false)
        }
    }

    /**
     * Uploads the record's file to the object store; on success its URL is kept as ossPath and
     * the record is done. A failed upload leaves it pending for RecordExceptionHandler to retry.
     */
    fun uploadToOss(info: RecordInfo, callback: ((Boolean) -> Unit)?) {
        val filePath = info.filePath
        val fileName = info.fileName
        if (filePath.isNullOrEmpty() || fileName.isNullOrEmpty()) {
            callback?.invoke(false)
            return
        }
        TosService.instance.upload("record/${info.reOrderNo}/$fileName", filePath, object : TosService.UploadListener {
            override fun onUploadSuccess(fileName: String, url: String) {
                info.ossPath = url
                RecordManager.saveRecordInfo(info, 3)
                RecordManager.saveRecordInfo(info, 4)
                trackEvent("record_upload", mapOf("action" to "upload_success", "file_name" to fileName))
                callback?.invoke(true)
            }

            override fun onUploadFailure(fileName: String, error: Throwable) {
                trackEvent("record_upload", mapOf(
                    "action" to "upload_failed",
                    "file_name" to fileName,
                    "error" to (error.message ?: error.javaClass.simpleName)
                ))
                callback?.invoke(false)
            }
        })
    }

    fun trackEvent(actionType: String, params: Map<String, String>) {
        LegoInitializer.client?.writeLog("RecordController", actionType, null, params)
    }

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
}
