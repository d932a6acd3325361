/*
 * Exposes audio recording to web pages. startRecord asks for the microphone permission, then
 * records AAC audio into an MPEG-4 file in the app's cache audio directory and registers a
 * scheduler task keyed by the JS callback name. The recording ends when the page calls stopRecord
 * or when that task finishes. Both paths use the private stopRecord, which clears the shared
 * state, cancels the task, releases the recorder and returns the file path. sendRawData2JS then
 * reads that file on the IO dispatcher and answers on the main thread with Base64 text.
 */
package com.ralsavex.module.webview.common.ability.system.media

import android.Manifest
import android.media.MediaRecorder
import android.os.SystemClock
import android.text.format.DateFormat
import android.util.Base64
import app.privacy.PrivacyGate
import com.ralsavex.module.privacy.permission.UsageScene
import privacy.permission.dialog.ResultCallback
import app.permission2.PermissionChecker2
import app.permission2.PermissionItem2
import app.permission2.PermissionRequestBuilder
import h.d0.scheduler.Task
import h.d0.scheduler.TaskListener
import h.d0.scheduler.TaskScheduler
import app.util3.AppUtils
import com.ralsavex.module.webview.common.model.SceneAuthForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InterfaceCallbackState
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import com.ralsavex.module.webview.container.buz.bridge.JSMethodParam
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.LifecycleListener
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebInvokeParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Locale

/**
 * Holds at most one recording at a time: audioRecordCallback, mMediaRecordFilePath and
 * mMediaRecorder together describe it, and each new start stops the previous one first.
 */
@AbilityGroupForWeb
class RecordAbility : WebContainerAbility(), LifecycleListener {

    companion object {
        /**
         * 未主动传递[SceneAuthForWeb]时，默认场景id
         */
        private const val DEFAULT_SCENE_ID = "audioRecord"

        /**
         * 未主动传递[SceneAuthForWeb]时，默认场景名称
         */
        private const val DEFAULT_SCENE_NAME = "音频录制"

        /**
         * 未写入剥离的提示时，默认使用的权限描述
         */
        private const val DEFAULT_STORAGE_PERMISSION_DESCRIPTION = "我们需要您的“麦克风”权限，以便为您提供音频录制的功能"
    }

    /**
     * 保存回调，持有此回调的过程中，表示录音任务未结束。
     */
    private var audioRecordCallback: String? = null

    /**
     * 录音文件的保存路径
     */
    private var mMediaRecordFilePath: String? = null

    /**
     * 录音框架
     */
    private var mMediaRecorder: MediaRecorder? = null

    /**
     * 生成录音文件名称
     *
     * @return 对应的文件名
     */
    private fun generateFileName(): String {
        // The pattern gives date_time down to the second; the elapsed-realtime nanos appended next
        // keep two names made in the same second distinct, as in
        // REC_<yyyyMMdd_HHmmss>_<nanos>.m4a.
        val date = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA))
        return "REC_" + date + "_" + SystemClock.elapsedRealtimeNanos() + ".m4a"
    }

    /**
     * 获取权限申请场景
     */
    private fun getPermissionScene(sceneAuth: SceneAuthForWeb?): UsageScene {
        // With the privacy gate off, the scene is UNKNOWN_SCENE whatever the page sends. A null
        // sceneAuth makes the first isNullOrEmpty test true, so the !! after || is never reached
        // with null. Both authScene and authSceneName must be non-empty to be used.
        return if (!PrivacyGate.isEnabled()) {
            UsageScene.UNKNOWN_SCENE
        } else if (sceneAuth?.authScene.isNullOrEmpty() || sceneAuth!!.authSceneName.isNullOrEmpty()) {
            UsageScene(DEFAULT_SCENE_ID, DEFAULT_SCENE_NAME)
        } else {
            UsageScene(sceneAuth.authScene!!, sceneAuth.authSceneName!!)
        }
    }

    /**
     * 检查权限后执行后续操作
     */
    private fun requestPermission(scene: UsageScene, content: String, permission: String, callback: (Boolean) -> Unit) {
        // With no host activity, or one that is finishing or destroyed, the callback gets false at
        // once, which startRecord treats as a denied permission.
        hostActivity?.takeIf { !it.isFinishing && !it.isDestroyed }?.let {
            val builder = PermissionRequestBuilder(null).apply {
                setUsageScene(scene)
                addPermission(PermissionItem2(permission, content))
            }
            // The answer comes back through PermissionCallback, which hands its result to callback
            // as a Boolean.
            PermissionChecker2.requestPermission(it, builder, PermissionCallback(callback))
        } ?: callback.invoke(false)
    }

    private fun sendRawData2JS(req: LegacyJsRequest<*>, filePath: String?) {
        // 文件转base64
        launch(Dispatchers.IO) {
            // A null or empty path, or a file that fails to read (logged), leaves rawData null.
            val rawData = filePath.takeIf { !it.isNullOrEmpty() }?.let {
                runCatching {
                    // Base64.DEFAULT breaks output into lines, so the newlines are stripped to
                    // send one continuous string.
                    Base64.encode(
                        File(it).readBytes(),
                        Base64.DEFAULT
                    ).toString(charset("utf-8")).replace("\n", "")
                }
            }?.getOrElse { err ->
                AppUtils.logWarnError("RecordAbility sendRawData2JS error", err)
                null
            }

            // The file is read off the main thread, but the request is answered back on Main.
            withContext(Dispatchers.Main) {
                // With no data, the request completes with an error.
                if (!rawData.isNullOrEmpty()) {
                    req.completeWithParams(
                        "0",
                        "success",
                        "rawData", rawData
                    )
                } else {
                    req.sendParamError()
                }
            }
        }
    }

    /**
     * The task is registered under the JS callback name, so unregisterById with that name cancels
     * it. When it finishes, the recording stops and the file goes back to the same start request.
     */
    private fun setScheduleTask(req: LegacyJsRequest<*>, callbackJS: String, timeout: Long) {
        // 增加任务调度器
        TaskScheduler.getInstance().register(Task(callbackJS, timeout, 1, object : TaskListener {
            override fun onTick(schedulerTask: Task) {

            }

            override fun onFinish(schedulerTask: Task) {
                sendRawData2JS(req, stopRecord())
            }

            override fun onCancel(schedulerTask: Task) {

            }
        }))
    }

    /**
     * Only onDestroy acts on the lifecycle; a recording keeps running through pause and stop.
     */
    override fun onCreate() {
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
        // Stops and releases any recorder; the returned path is dropped, so the page gets no data.
        stopRecord()
    }

    @AbilityMethodForWeb(param = StartRecordParam::class)
    fun startRecord(req: LegacyJsRequest<StartRecordParam>) {
        try {
            // The local copy lets the nullable field be smart-cast; a timer left over from an
            // earlier start is cancelled here.
            val audioRecordCallback = audioRecordCallback
            if (null != audioRecordCallback) {
                TaskScheduler.getInstance().unregisterById(audioRecordCallback)
            }

            val maxDurationStr = req.data.maxDuration
            // A missing or non-numeric value falls back to 10000: "5000" gives 5000, while "" or
            // "5s" gives 10000.
            val maxDuration = if (maxDurationStr.isNullOrEmpty() || maxDurationStr.toLongOrNull() == null) {
                10000L
            } else {
                maxDurationStr.toLongOrNull()!!
            }

            // A null callback throws here and ends in the catch below as a parameter error.
            val callbackJS = req.data.callback!!

            // this is the optional scene auth; when present, its authAlertContent replaces the
            // default microphone text.
            req.data.audioSceneAuth.run {
                requestPermission(
                    getPermissionScene(this),
                    this?.authAlertContent ?: DEFAULT_STORAGE_PERMISSION_DESCRIPTION, Manifest.permission.RECORD_AUDIO
                ) {
                    if (it) {
                        startRecord(req, maxDuration, callbackJS)
                    } else {
                        // 权限未通过
                        val dataObj = JSMethodParam(
                            "-3",
                            "用户没有开启录音权限"
                        )
                        // On denial, the page is notified through callbackJS, and the same state
                        // with the -3 payload is reported on the request.
                        req.webContainer.invokeJs(callbackJS, InterfaceCallbackState.PERMISSION_DENIED, dataObj)
                        req.reportResult(InterfaceCallbackState.PERMISSION_DENIED, dataObj)
                        this@RecordAbility.audioRecordCallback = null
                    }
                }
            }
        } catch (e: Exception) {
            req.sendParamError()
        }
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun stopRecord(req: LegacyJsRequest<InvokeParam>) {
        // With no active recording the private stopRecord returns null, so this request ends in a
        // parameter error.
        sendRawData2JS(req, stopRecord())
    }

    private fun stopRecord(): String? {
        // All three fields are read and cleared before any stopping, so a second call finds
        // nothing to stop and returns null.
        val callbackJS = audioRecordCallback
        val path = mMediaRecordFilePath
        val recorder = mMediaRecorder

        // 直接重制属性，public 调用时重新进行操作
        audioRecordCallback = null
        mMediaRecordFilePath = null
        mMediaRecorder = null

        // 取消任务调度器，如果正在执行会结束
        if (null != callbackJS) {
            TaskScheduler.getInstance().unregisterById(callbackJS)
        }
        // 结束录音
        if (recorder != null) {
            try {
                recorder.stop()
                recorder.release()
            } catch (ise: RuntimeException) {
                // 如果调用停止时没有启动，则此处会抛出异常，仅做容错处理
                // 防止异常退出，导致callback没有回调给JS函数
                recorder.reset()
                recorder.release()
            }
        }
        // The path is returned even when stop failed and the catch branch ran.
        return path
    }

    /**
     * The timer is armed before the recorder is built, and audioRecordCallback is set only after
     * start succeeds, so until then stopRecord cannot cancel this timer by itself.
     */
    private fun startRecord(req: LegacyJsRequest<StartRecordParam>, maxDuration: Long, callbackJS: String) {
        // Any recording still running is stopped and released first.
        stopRecord()
        // 设置定时任务
        setScheduleTask(req, callbackJS, maxDuration)
        //创建录音对象
        mMediaRecorder = MediaRecorder()
        // MediaRecorder needs the audio source, then the output format, then the encoder, in this
        // order.
        mMediaRecorder!!.apply {
            //从麦克风源进行录音
            this.setAudioSource(MediaRecorder.AudioSource.MIC)
            //设置输出格式
            this.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            // 设置音频编码方式为aac
            this.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        }

        val hostContext = req.hostContext
        // externalCacheDir is null when external storage is unavailable, and the internal cacheDir
        // is used instead.
        val directoryItem = hostContext.externalCacheDir ?: hostContext.cacheDir
        val audiosDir = File(directoryItem, "audio")
        // The mkdirs result is ignored; an existing directory is fine.
        audiosDir.mkdirs()
        val fileName = generateFileName()
        val audióFile = File(audiosDir, fileName)
        mMediaRecordFilePath = audióFile.absolutePath
        // The output file must be set after the format and before prepare, as MediaRecorder
        // requires.
        mMediaRecorder!!.setOutputFile(mMediaRecordFilePath)
        // 准备、开始
        try {
            // An IOException from prepare releases the recorder and completes the request with an
            // error.
            mMediaRecorder!!.prepare()
            mMediaRecorder!!.start()
        } catch (e: IOException) {
            e.printStackTrace()
            // audioRecordCallback is still unset here, so the timer has to be cancelled by id
            // explicitly; stopRecord then releases the recorder and clears the path.
            TaskScheduler.getInstance().unregisterById(callbackJS)
            stopRecord()
            req.sendParamError()
            return
        }
        // The start request is acknowledged now. The data comes later, through this same req on
        // timeout or to a stopRecord request.
        req.completeWithCode("0")
        audioRecordCallback = callbackJS
    }

    private class PermissionCallback(private val callback: (Boolean) -> Unit) : ResultCallback<Any?> {
        override fun onResult(result: Any?) {
            callback.invoke(result as Boolean)
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // 以下为定义的请求参数
    //////////////////////////////////////////////////////////////////////////

    data class StartRecordParam(val maxDuration: String?, val audioSceneAuth: SceneAuthForWeb?) : WebInvokeParam()
}
