package com.welbelix.supermancall.features.webview.abilities

import androidx.annotation.Keep
import app.audio.recorder.RecordExceptionHandler
import app.audio.recorder.RecordInfo
import app.lego.client.LegoInitializer
import com.welbelix.supermancall.core.hardware.record.RecordManager
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import webview.container.bridge.WebViewJsRequest

/**
 * H5录音相关能力
 */
@AbilityGroupForWeb
class RecordAbility : WebContainerAbility() {

    companion object {
        const val TAG = "RecordAbility"
    }

    @Keep
    data class RecordInfoResult(
        val recordTag: String?,
        val recordResultList: List<RecordBasicInfo>
    )

    @Keep
    data class RecordBasicInfo(
        val path: String?,
        val startTime: String?,
        val endTime: String?
    )

    /**
     * H5 must send the fields marked AbilityRequiredFiled. The nullable fields fall back to
     * defaults in up_startRecord.
     */
    data class RecordStart(
        @AbilityRequiredFiled
        val recordTag: String,
        @AbilityRequiredFiled
        val recordTime: Int,
        val recordTotalTime: Int?,
        val recordResultType: Int?
    ) : WebInvokeParam()

    data class RecordStop(
        val needUpload: Int?,
        val newOrderNo: String?
    ) : WebInvokeParam()

    data class RecordTag(
        @AbilityRequiredFiled
        val recordTag: String
    ) : WebInvokeParam()

    data class RecordFileList(
        @AbilityRequiredFiled
        val recordFileList: List<String>
    ) : WebInvokeParam()

    data class RecordOssTag(
        @AbilityRequiredFiled
        val recordOssTag: Int
    ) : WebInvokeParam()

    /**
     * H5能力: 获取录音状态
     */
    @AbilityMethodForWeb(param = WebInvokeParam::class)
    public fun up_getRecordStatus(req: WebViewJsRequest<WebInvokeParam>) {
        val param = req.param
        val traceData = param.toString()
        val traceParams = HashMap<String, String>()
        /**
         * Tracing runs inside its own try, so a failure there never stops the ability. When
         * legoClient is null, tracing is skipped.
         */
        try {
            traceParams["data"] = traceData
            traceParams["description"] = "H5能力: 获取录音状态"
            val legoClient = LegoInitializer.instance.legoClient
            legoClient?.trace("LegacyLegoTrace", "up_getRecordStatus", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val hostActivity = hostActivity
        val recordManager = RecordManager
        val isRecording = recordManager.recordState
        val hostFragment = hostFragment
        val resultMap = HashMap<String, String>()
        /**
         * Both the host activity and the fragment must be present; otherwise the call answers -1
         * with an empty map.
         */
        if (hostActivity != null && hostFragment != null) {
            if (isRecording) {
                resultMap["isRecording"] = "1"
            } else {
                resultMap["isRecording"] = "0"
            }
            // This request has no tag field, so the tag reported comes from the controller's
            // orderNo.
            val recordTag = recordManager.recordController.orderNo
            resultMap["recordTag"] = recordTag
            req.respond(0, "success", resultMap)
        } else {
            req.respond(-1, "error", resultMap)
        }
    }

    /**
     * H5能力: 处理异常录音
     */
    @AbilityMethodForWeb(param = RecordOssTag::class)
    public fun up_handleRecordException(req: WebViewJsRequest<RecordOssTag>) {
        val param = req.param
        val traceData = param.toString()
        val traceParams = HashMap<String, String>()
        try {
            traceParams["data"] = traceData
            traceParams["description"] = "H5能力: 处理异常录音"
            val legoClient = LegoInitializer.instance.legoClient
            legoClient?.trace("LegacyLegoTrace", "up_handleRecordException", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val hostActivity = hostActivity
        val hostFragment = hostFragment
        val recordManager = RecordManager
        val isRecording = recordManager.recordState
        val resultMap = HashMap<String, Any?>()
        if (hostFragment != null && hostActivity != null) {
            resultMap["recordExceptionList"] = null
            // While a recording is running, the exception queue is not touched, and the call
            // answers success with recordExceptionList set to null.
            if (isRecording) {
                req.respond(0, "success", resultMap)
            } else {
                // Only exactly 1 turns upload on; any other number leaves it off.
                val isNeedToOss = param.recordOssTag == 1
                val exceptionHandler = RecordExceptionHandler()
                try {
                    exceptionHandler.needUpToOss = isNeedToOss
                    // 上报开始处理异常录音
                    exceptionHandler.reportEvent(
                        "record_exception_start", mapOf(
                            "action" to "start_handle_exception",
                            "is_need_up_to_oss" to isNeedToOss.toString(),
                            "timestamp" to System.currentTimeMillis().toString()
                        )
                    )
                    // 查询待处理的异常录音队列
                    exceptionHandler.pendingItems =
                        exceptionHandler.itemDao.selectByIsDone(0)
                            .toMutableList()
                    // 上报异常录音队列查询结果
                    val listSize = exceptionHandler.pendingItems?.size ?: 0
                    exceptionHandler.reportEvent(
                        "record_exception_process", mapOf(
                            "action" to "query_exception_list",
                            "list_size" to listSize.toString(),
                            "timestamp" to System.currentTimeMillis().toString()
                        )
                    )
                    // Processing starts only after pendingItems has been replaced, so it works on
                    // the queue just queried.
                    exceptionHandler.processNextItem()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // 上报异常处理失败事件
                    exceptionHandler.reportEvent(
                        "record_exception_error", mapOf(
                            "action" to "handle_exception_failed",
                            "error" to (e.message ?: "未知错误"),
                            "error_type" to e.javaClass.simpleName,
                            "timestamp" to System.currentTimeMillis().toString()
                        )
                    )
                }
                // This is reached both after normal processing and after a caught failure, so H5
                // always gets code 0 here.
                req.respond(0, "success", resultMap)
            }
        } else {
            req.respond(-1, "error", resultMap)
        }
    }

    /**
     * H5能力: 开始录音
     */
    @AbilityMethodForWeb(param = RecordStart::class)
    public fun up_startRecord(req: WebViewJsRequest<RecordStart>) {
        val param = req.param
        val traceData = param.toString()
        val traceParams = HashMap<String, String>()
        try {
            traceParams["data"] = traceData
            traceParams["description"] = "H5能力: 开始录音"
            val legoClient = LegoInitializer.instance.legoClient
            legoClient?.trace("LegacyLegoTrace", "up_startRecord", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val recordTag = param.recordTag
        val recordTime = param.recordTime
        var recordTotalTime = param.recordTotalTime
        // A missing or non-positive total time is stored as 0. RecordInfo then receives true as
        // its last argument, and the log records the same value as record_always. For example, -5
        // becomes 0 and record_always is "true".
        if (recordTotalTime == null || recordTotalTime <= 0) {
            recordTotalTime = 0
        }
        // This defaults to 2 when H5 omits it, and only 1 and 2 pass the check below.
        var recordResultType = param.recordResultType ?: 2
        val hostActivity = hostActivity
        val hostFragment = hostFragment
        val recordManager = RecordManager
        val isRecording = recordManager.recordState
        val resultMap = HashMap<String, Any?>()
        // Any failed check answers with code -1 and an empty map before any recording state is
        // touched.
        if ((recordResultType != 1 && recordResultType != 2) || recordTag.isEmpty() || recordTime <= 0 || hostActivity == null || hostFragment == null) {
            req.respond(-1, "error", resultMap)
        } else {
            if (!isRecording) {
                // Logging, the state change and the controller start all run under the
                // RecordManager lock, which up_stopRecord also holds while stopping.
                synchronized(recordManager) {
                    if (recordManager.recordState) {
                        resultMap["startResult"] = 0
                        req.respond(0, "success", resultMap)
                        return
                    }
                    // 记录录音开始事件
                    recordManager.logEvent(
                        "record_start", mapOf(
                            "action" to "start",
                            "order_no" to recordTag,
                            "record_time" to recordTime.toString(),
                            "record_total_time" to recordTotalTime.toString(),
                            "audio_type" to recordResultType.toString(),
                            "record_always" to (recordTotalTime <= 0).toString(),
                            "timestamp" to System.currentTimeMillis().toString()
                        )
                    )

                    val recordInfo = RecordInfo(
                        recordTag,
                        recordResultType,
                        recordTime,
                        recordTotalTime,
                        recordTotalTime <= 0
                    )
                    // The flag is raised before startRecord, so a repeated call sees a recording
                    // in progress. If the start fails, the flag is lowered again and the exception
                    // is rethrown, so this request never gets an answer.
                    recordManager.setRecordState(true)
                    try {
                        recordManager.recordController.startRecord(recordInfo)
                    } catch (e: Exception) {
                        // 记录录音启动失败事件
                        recordManager.logEvent(
                            "record_error", mapOf(
                                "action" to "start_failed",
                                "order_no" to recordTag,
                                "error" to (e.message ?: "未知错误"),
                                "error_type" to e.javaClass.simpleName,
                                "timestamp" to System.currentTimeMillis().toString()
                            )
                        )
                        recordManager.setRecordState(false)
                        throw e
                    }
                }

                resultMap["startResult"] = 1
            } else {
                // Another recording is already running and is left untouched. The call still
                // answers with code 0, and startResult 0 tells H5 that this call did not start it.
                resultMap["startResult"] = 0
            }
            req.respond(0, "success", resultMap)
        }
    }

    /**
     * H5能力: 结束录音
     */
    @AbilityMethodForWeb(param = RecordStop::class)
    public fun up_stopRecord(req: WebViewJsRequest<RecordStop>) {
        val param = req.param
        val traceData = param.toString()
        val traceParams = HashMap<String, String>()
        try {
            traceParams["data"] = traceData
            traceParams["description"] = "H5能力: 结束录音"
            val legoClient = LegoInitializer.instance.legoClient
            legoClient?.trace("LegacyLegoTrace", "up_stopRecord", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        val hostActivity = hostActivity
        val hostFragment = hostFragment
        val recordManager = RecordManager
        val isRecording = recordManager.recordState
        val resultMap = HashMap<String, Any?>()
        if (hostActivity != null && hostFragment != null) {
            if (isRecording) {
                val uploadParams = Pair(
                    param.needUpload,
                    param.newOrderNo
                )
                // uploadParams carries needUpload first and newOrderNo second and is passed to
                // stopRecord unchanged.
                synchronized(recordManager) {
                    // 记录录音停止事件
                    recordManager.logEvent(
                        "record_stop", mapOf(
                            "action" to "stop",
                            "is_auto_end" to false.toString(),
                            "error_code" to (uploadParams.first?.toString() ?: "null"),
                            "error_msg" to (uploadParams.second ?: "null"),
                            "is_recording" to RecordManager.recordState.toString(),
                            "timestamp" to System.currentTimeMillis().toString()
                        )
                    )
                    // A stop failure is logged and rethrown without answering the request, and
                    // recordState is not reset here.
                    try {
                        recordManager.recordController.stopRecord(
                            false,
                            uploadParams = uploadParams
                        )
                    } catch (e: Exception) {
                        // 记录录音结束失败事件
                        recordManager.logEvent(
                            "record_error", mapOf(
                                "action" to "stop_failed",
                                "is_auto_end" to false.toString(),
                                "error" to (e.message ?: "未知错误"),
                                "error_type" to e.javaClass.simpleName,
                                "timestamp" to System.currentTimeMillis().toString()
                            )
                        )
                        throw e
                    }
                }
            }
            // stopSuccess is always sent as null. Code 0 is returned whether or not a recording
            // was actually stopped.
            resultMap["stopSuccess"] = null
            req.respond(0, "success", resultMap)
        } else {
            req.respond(-1, "error", resultMap)
        }
    }

    /**
     * H5能力: 查询录音信息数据
     */
    @AbilityMethodForWeb(param = RecordTag::class)
    public fun up_queryRecordInfo(req: WebViewJsRequest<RecordTag>) {

    }

    /**
     * H5能力: 录音文件上传oss
     */
    @AbilityMethodForWeb(param = RecordFileList::class)
    public fun up_recordUp2OSS(req: WebViewJsRequest<RecordFileList>) {

    }
}
