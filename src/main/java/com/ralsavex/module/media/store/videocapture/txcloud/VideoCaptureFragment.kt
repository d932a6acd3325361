/*
 * Runs a segmented video capture screen. It opens a camera preview with the TXUGCRecord recorder,
 * and the record button starts, pauses, resumes and stops recording. When recording finishes, the
 * resulting file goes back to the media picker. recordState changes only through moveToState,
 * which also posts to the activity-scoped MediaPickerViewModel whether capture has left the
 * initial state. Recorder callbacks in recordListener update the progress view's segment list and
 * the time label through setRecordingTime, and the completion callback reports a VideoFile and
 * finishes the activity. The preview starts in onResume once camera permission is granted and
 * stops in onPause, and the recorder is released in onDestroyView.
 */
package com.ralsavex.module.media.store.videocapture.txcloud

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

import com.tencent.ugc.TXRecordCommon
import com.tencent.ugc.TXUGCRecord
import com.ralsavex.base.page.BaseFragment
import com.ralsavex.module.media.store.base.VideoFile
import com.ralsavex.module.media.store.picker.MediaPicker
import com.ralsavex.module.media.store.picker.R as PickerR
import com.ralsavex.module.media.store.picker.business.mediapicker.viewmodel.MediaPickerViewModel
import com.ralsavex.module.media.store.videocapture.txcloud.databinding.MediaStoreFragmentVideoCaptureBinding

import app.log.Logger
import app.media.store.BooleanCallbackAlt
import app.media.store.MediaStoreCache
import app.base.device.StatusBarUtil
import app.permission2.PermissionChecker2
import app.permission2.PermissionItem2
import app.permission2.PermissionRequestBuilder
import app.toast.ToastStyle
import app.view.ext.setDrawableSize
import capture.state.CaptureStatusChecker
import capture.state.CaptureTiming
import permission.catalog.PermissionDetails
import permission.catalog.UsageScenes
import privacy.permission.dialog.PermissionDescriptions

import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 腾讯云短视频拍摄Fragment
 */
@Suppress("SameParameterValue")
@Keep
class VideoCaptureFragment : BaseFragment() {
    /**
     * 录像初始状态
     */
    private var recordState = RECORD_STATE_INIT

    /**
     * 是否已在录制中发出停止
     */
    private var stopRecordFlagInRecording = false

    /**
     * 记录上次录制完成的时间
     */
    private var lastStopTime = 0L

    /**
     * 是否为前置摄像头
     */
    private var isCameraFront = false

    /**
     * 是否开闪光灯
     */
    private var isTorchOn = false

    /**
     * 记录视频时长
     */
    private var recordDuration = 0L

    // [start] 腾讯录制回调监听

    /**
     * 视频录制指标监听
     */
    private val recordListener = object : TXRecordCommon.ITXVideoRecordListener {
        // Receives elapsed milliseconds from the recorder. Once the limit is reached it stops
        // exactly once; below the limit it only refreshes the label and progress bar.
        override fun onRecordProgress(milliSecond: Long) {
            Logger.v()
            // Example: maxDurationSeconds 15 gives 15000, so a tick of 15020 takes the stop branch
            // and does not update the time label for that tick.
            if (milliSecond >= getMaxDuration()) {
                // 达到了最大时长，则直接发送停止录制命令
                if (!stopRecordFlagInRecording) {
                    // The flag is set before stopRecord so that ticks still arriving at or past
                    // the limit do not issue another stop; only toStartRecord resets it.
                    stopRecordFlagInRecording = true
                    stopRecord()
                    switchRecordVideoUI(false)
                }
            } else {
                // 设置录制进度
                setRecordingTime(milliSecond)
            }
        }

        override fun onRecordEvent(event: Int, params: Bundle?) {
            Logger.i("$TAG#onRecordEvent, event = $event, params = $params")
            if (event == 1) {
                // 当前片段录制暂停
                getViewBinding().recordProgress.run {
                    recording = false
                    // The finished segment is folded into baseProgress and appended. A marker
                    // entry with count 3 and startTime 0 follows it. dealDeleteVideoClip relies on
                    // this pairing: it removes two entries per deleted part and subtracts the
                    // startTime of the second one removed.
                    baseProgress += currentSegment.startTime
                    segments.add(currentSegment)
                    val pendingSegment = CaptureTiming().apply {
                        count = 3
                        startTime = 0L
                    }
                    segments.add(pendingSegment)
                    currentSegment = CaptureTiming()
                    // Schedules blinkRunnable 500 ms later; onDestroyView removes any pending
                    // callbacks from this handler.
                    blinkHandler?.postDelayed(blinkRunnable, 500)
                    invalidate()
                }
            } else if (event == 3) {
                // 摄像头无法使用
                app.util3.AppUtils.makeToastWithType(
                    requireActivity().resources.getString(PickerR.string.media_store_fail_record_camera_cannot_use),
                    ToastStyle.DEFAULT
                ).show()
            }
        }

        // Runs after stopRecord, once the recorder has produced the final file or failed.
        override fun onRecordComplete(result: TXRecordCommon.TXRecordResult) {
            Logger.v()
            val currentTimeMillis = System.currentTimeMillis()
            // 判断两次回调的间隔，如果小于1000ms，则忽略
            if (abs(currentTimeMillis - lastStopTime) < 1000) {
                setOnBusy(false)
                return
            }
            lastStopTime = System.currentTimeMillis()
            moveToState(RECORD_STATE_COMPLETE)
            // 设置进度为最终时长
            setRecordingTime(getRecordDuration())
            // A negative retCode shows a toast with the code and message. The state stays COMPLETE
            // and the activity stays open.
            if (result.retCode < 0) {
                setOnBusy(false)
                app.util3.AppUtils.makeToastWithType(
                    requireActivity().resources.getString(
                        PickerR.string.media_store_fail_generate_video,
                        result.retCode,
                        result.descMsg
                    ),
                    ToastStyle.CONFIRM
                ).show()
            } else {
                // 恢复正常状态
                setOnBusy(false)
                // Describes the output as an mp4 with the file's Uri, its size in bytes, the
                // current time and the clamped duration in milliseconds.
                val file = File(result.videoPath)
                val videoFile = VideoFile(
                    "video/mp4",
                    Uri.fromFile(file),
                    file.length(),
                    System.currentTimeMillis(),
                    getRecordDuration(),
                    true
                )
                val mPickerViewModel = ViewModelProvider(requireActivity())[MediaPickerViewModel::class.java]
                val requireActivity = requireActivity()
                // Delivers a single-item list to the picker callback keyed by the shared
                // ViewModel's pickerId, then closes the capture activity.
                MediaPicker.invokeCallbackResult(requireActivity.applicationContext, mPickerViewModel.pickerId, listOf(videoFile))
                requireActivity.finish()
            }
        }
    }
    // [end] 腾讯录制回调监听

    /**
     * 手势，相机缩放
     */
    private var currentZoom = 1
    /**
     * Created in initView and fed every touch on videoView; it works with currentZoom, which
     * starts at 1.
     */
    private var scaleGestureDetector: ScaleGestureDetector? = null

    /**
     * 处理删除视频片段
     */
    private fun dealDeleteVideoClip(isVideoClipCheck: Boolean): Boolean {
        // Deletion takes two taps. The first tap, with the button unselected, marks the
        // second-to-last segment with count 2 and sets pendingSegment. The second tap deletes the
        // part. While recording, it only pauses and returns false, so the button's selection does
        // not toggle.
        if (recordState == RECORD_STATE_RECODING) {
            toPauseRecord()
            return false
        }
        if (!isVideoClipCheck) {
            if (getViewBinding().recordProgress.segments.isNotEmpty()) {
                // With fewer than two entries nothing is marked, but true is still returned and
                // the button still toggles.
                if (getViewBinding().recordProgress.segments.size >= 2) {
                    val segment = getViewBinding().recordProgress.segments[getViewBinding().recordProgress.segments.size - 2]
                    segment.count = 2
                    getViewBinding().recordProgress.pendingSegment = true
                    getViewBinding().recordProgress.invalidate()
                }
            }
        } else {
            // With one part or none left, it deletes every part, clears the progress view, stops
            // the recorder and returns to INIT, so the next record press goes through startRecord
            // again.
            if (getPartsPathSize() <= 1) {
                cameraRecord?.partsManager?.deleteAllParts()
                getViewBinding().recordProgress.segments.clear()
                getViewBinding().recordProgress.baseProgress = 0L
                getViewBinding().recordProgress.invalidate()
                setRecordingTime(0)
                cameraRecord?.stopRecord()
                moveToState(RECORD_STATE_INIT)
            } else {
                // Otherwise it drops the last part and its two trailing entries. Example: [A,
                // marker, B, marker] becomes [A, marker], and B.startTime is subtracted from
                // baseProgress.
                cameraRecord?.partsManager?.deleteLastPart()
                if (getViewBinding().recordProgress.segments.isNotEmpty()) {
                    if (getViewBinding().recordProgress.segments.size >= 2) {
                        // 移除倒数第一段
                        getViewBinding().recordProgress.segments.removeAt(getViewBinding().recordProgress.segments.size - 1)
                        // 移除倒数二段
                        val pendingSegment = getViewBinding().recordProgress.segments.removeAt(getViewBinding().recordProgress.segments.size - 1)
                        getViewBinding().recordProgress.baseProgress -= pendingSegment.startTime
                    }
                    getViewBinding().recordProgress.invalidate()
                }
                // Re-applies the stored, clamped duration so the label, progress and button
                // visibility are redrawn.
                setRecordingTime(getRecordDuration())
            }
        }
        return true
    }

    /**
     * 删除视频片段
     */
    private fun deleteVideoClip() {
        // The button's selected state records that a delete is awaiting confirmation. It toggles
        // only when dealDeleteVideoClip returns true.
        val isVideoClipCheck = getViewBinding().deleteVideoClip.isSelected
        if (dealDeleteVideoClip(isVideoClipCheck)) {
            getViewBinding().deleteVideoClip.isSelected = !isVideoClipCheck
        }
    }

    /**
     * 切换摄像头
     */
    private fun switchCamera() {
        // The flag flips before the recorder call, and startPreview also reads it, so a later
        // resume reopens the same camera.
        isCameraFront = !isCameraFront
        cameraRecord?.switchCamera(isCameraFront)
        if (isCameraFront) {
            // 前置摄像头不支持开启闪光灯
            turnOffTorch()
        }
    }

    /**
     * 切换闪光灯
     */
    private fun switchTorch() {
        // Ignored on the front camera. The torch button's selected state always mirrors isTorchOn
        // after a change.
        if (isCameraFront) {
            // 前置摄像头不支持开启闪光灯
            return
        }
        isTorchOn = !isTorchOn
        cameraRecord?.run { toggleTorch(isTorchOn) }
        getViewBinding().textSwitchTorch.isSelected = isTorchOn
    }

    /**
     * 关闭闪光灯
     */
    private fun turnOffTorch() {
        // Does nothing when the torch is already off. It is used on pause and when switching to
        // the front camera.
        if (!isTorchOn) {
            return
        }
        isTorchOn = false
        cameraRecord?.run { toggleTorch(isTorchOn) }
        getViewBinding().textSwitchTorch.isSelected = false
    }

    /**
     * Reads the activity-scoped picker config on every call and converts seconds to milliseconds,
     * e.g. 60 becomes 60000.
     */
    private fun getMaxDuration() = (ViewModelProvider(requireActivity())[MediaPickerViewModel::class.java].pickerConfig.loadOptions.maxDurationSeconds * 1_000)

    private fun getMinDuration() = (ViewModelProvider(requireActivity())[MediaPickerViewModel::class.java].pickerConfig.loadOptions.minDurationSeconds * 1_000)

    /**
     * Returns 0 when there is no recorder or parts manager yet.
     */
    private fun getPartsPathSize(): Int {
        return cameraRecord?.partsManager?.partsPathList?.size ?: 0
    }

    // [start] 腾讯云录制功能实现

    /**
     * 腾讯云录制功能
     */
    private fun startPreview() {
        // Called on every resume after permission is granted. It stores the recorder instance in
        // cameraRecord before building the capture config and rendering the preview into
        // videoView.
        val mViewModel = ViewModelProvider(requireActivity())[MediaPickerViewModel::class.java]
        // 初始化UGC录制组件
        val mRecord = TXUGCRecord.getInstance(requireContext()).apply {
            setHomeOrientation(1)
            setRenderRotation(0)
            // 设置不静音
            setMute(false)
            // 正常速度拍摄
            setRecordSpeed(2)
            setReverb(0)
            setAspectRatio(0)
        }
        cameraRecord = mRecord

        // 初始化录制设置
        val cameraConfig: TXRecordCommon.TXUGCCustomConfig = TXRecordCommon.TXUGCCustomConfig().apply {
            // Bitrate comes from the picker config and the duration limits come in milliseconds
            // from getMinDuration and getMaxDuration. isFront follows the current camera flag.
            videoResolution = 2
            videoFps = 30
            videoBitrate = mViewModel.pickerConfig.loadOptions.bitrate
            videoGop = 3
            audioSampleRate = 48000
            isFront = isCameraFront
            touchFocus = false
            needEdit = false
            minDuration = getMinDuration()
            Logger.v()
            maxDuration = getMaxDuration()
            Logger.v()
        }
        // 启动摄像头预览
        cameraRecord?.startCameraCustomPreview(cameraConfig, getViewBinding().videoView)
    }

    /**
     * 停止预览以及背景音乐
     */
    private fun stopCameraPreview() {
        // 关闭预览
        cameraRecord?.stopCameraPreview()
        // 停止背景音乐
        cameraRecord?.stopBGM()
    }

    /**
     * 开始录制
     */
    private fun startRecord(): Boolean {
        // Returns false if no preview has set cameraRecord. It builds the final video path, a
        // timestamped cover path and a temp/part folder under the video directory, then starts
        // recording.
        val mRecord = cameraRecord ?: return false
        val context = requireContext()
        // 视频文件的保存路径目录
        val captureVideoFile = MediaStoreCache.createVideoFilePath(context)
        // 视频封面的保存路径目录
        val videoCoverFile = MediaStoreCache.getVideoDir(requireContext())?.run {
            if (!exists()) {
                MediaStoreCache.ensureDirectory(this)
            }
            val videoCover = File(this, "MEDIA_STORE_VIDEO_COVER_${MediaStoreCache.createTimestamp()}.jpeg")
            videoCover.path
        }
        // 视频片段文件所在目录
        val videoPartFolder = MediaStoreCache.getVideoDir(requireContext())?.run {
            if (!exists()) {
                MediaStoreCache.ensureDirectory(this)
            }
            // Each folder is created with mkdirs, and ensureDirectory is called only when it still
            // does not exist afterwards.
            val file = File(this, "temp")
            file.mkdirs()
            if (!file.exists()) {
                MediaStoreCache.ensureDirectory(file)
            }
            val subFile = File(file, "part")
            subFile.mkdirs()
            if (!subFile.exists()) {
                MediaStoreCache.ensureDirectory(subFile)
            }
            subFile.path
        }
        // 删除所有已缓存的视频段
        // 开始录制
        mRecord.partsManager.deleteAllParts()
        mRecord.setVideoRecordListener(recordListener)
        val iResult = mRecord.startRecord(captureVideoFile, videoPartFolder, videoCoverFile)
        Logger.w("$TAG#startRecord-->result =$iResult , captureVideoFile =$captureVideoFile , videoCoverFile =$videoCoverFile , videoPartFolder =$videoPartFolder")
        // A non-zero result leaves recordState at INIT, so toStartRecord reports failure and the
        // UI stays idle.
        if (iResult != 0) {
            return false
        }
        moveToState(RECORD_STATE_RECODING)
        return true
    }

    /**
     * 停止录制，结束之后会收到onRecordComplete事件
     */
    private fun stopRecord() {
        // Acts only while recording or paused. It shows the busy overlay, which onRecordComplete
        // clears, and leaves the state at STOP until that callback moves it to COMPLETE.
        if (recordState != RECORD_STATE_RECODING && recordState != RECORD_STATE_PAUSED) {
            return
        }
        Logger.w("$TAG#stopRecord")
        setOnBusyWithString(true, "视频处理中", false)
        cameraRecord?.stopBGM()
        val iResult = cameraRecord?.stopRecord()
        Logger.w("$TAG#stopRecord-->result:%s", iResult)
        moveToState(RECORD_STATE_STOP)
    }

    /**
     * 暂停录制
     */
    private fun pauseRecord(): Boolean {
        // Returns false unless recording. The state moves to PAUSED before the recorder call, and
        // true is returned whatever pauseRecord reports.
        val mRecord = cameraRecord ?: return false
        if (recordState != RECORD_STATE_RECODING) {
            return false
        }
        moveToState(RECORD_STATE_PAUSED)
        val iResult = mRecord.pauseRecord()
        mRecord.pauseBGM()

        Logger.w("${TAG}#pauseRecord --> result:%s，parts:%s", iResult, mRecord.partsManager.partsPathList.size)
        return true
    }

    /**
     * 重新开始已经暂停的录制
     */
    private fun resumeRecord(): Boolean {
        // Does not check recordState itself; toStartRecord calls it only in PAUSED. On a non-zero
        // result it shows a toast and the state stays PAUSED.
        val mRecord = cameraRecord ?: return false
        val iResult = mRecord.resumeRecord()
        mRecord.resumeBGM()
        Logger.w("$TAG#resumeRecord-->result = %s ", iResult)
        if (iResult == 0) {
            moveToState(RECORD_STATE_RECODING)
            return true
        } else {
            app.util3.AppUtils.makeToastWithType(
                requireActivity().resources.getString(PickerR.string.media_store_fail_record_video, iResult),
                ToastStyle.CONFIRM
            ).show()
            return false
        }
    }

    // [end] 腾讯云录制功能实现

    private var cameraRecord: TXUGCRecord? = null

    /**
     * postValue lets the started flag be published from recorder callbacks as well as the main
     * thread. Every state other than INIT counts as started.
     */
    fun moveToState(recordState: Int) {
        this.recordState = recordState
        val viewModel = ViewModelProvider(requireActivity())[MediaPickerViewModel::class.java]
        viewModel.videoRecordStarted.postValue(recordState != RECORD_STATE_INIT)
    }

    /**
     * Transitions: INIT to RECODING via startRecord, RECODING and PAUSED back and forth, either of
     * them to STOP via stopRecord, STOP to COMPLETE in onRecordComplete, and back to INIT when
     * every part is deleted.
     */
    companion object {
        /**
         * 初始状态
         */
        const val RECORD_STATE_INIT = 0

        /**
         * 暂停中
         */
        const val RECORD_STATE_PAUSED = 1

        /**
         * 录制中
         */
        const val RECORD_STATE_RECODING = 2

        /**
         * 录制停止中
         */
        const val RECORD_STATE_STOP = 3

        /**
         * 录制合成完毕
         */
        const val RECORD_STATE_COMPLETE = 4
    }

    /**
     * Clamps the stored duration to the maximum and writes it back. Example: with max 15000, a
     * stored 15230 becomes 15000.
     */
    private fun getRecordDuration(): Long {
        Logger.v()
        if (recordDuration > getMaxDuration()) {
            recordDuration = getMaxDuration().toLong()
        }
        return recordDuration
    }

    /**
     * Stores the duration and derives the label. Example: 12345 ms gives 12.345 seconds, shown as
     * "12.3s". Zero clears the label and hides the next-step and delete buttons.
     */
    fun setRecordingTime(duration: Long) {
        recordDuration = duration
        getViewBinding().recordTime.text = if (duration == 0L) "" else formatDuration(duration / 1000F)
        getViewBinding().recordProgress.setProgress(duration)
        getViewBinding().nextStep.isVisible = duration > 0L
        getViewBinding().deleteVideoClip.isVisible = duration > 0L

        // While recording, switchRecordVideoUI sets the next-step alpha instead. Otherwise it is
        // fully opaque only at or above the minimum.
        if (recordState != RECORD_STATE_RECODING) {
            getViewBinding().nextStep.alpha = if (duration >= getMinDuration()) {
                1.0F
            } else {
                0.2F
            }
        }
    }

    private var _viewBinding: MediaStoreFragmentVideoCaptureBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private fun getViewBinding() = _viewBinding!!

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        getViewBinding().run {
            textSwitchCamera.setDrawableSize(PickerR.drawable.media_store_icon_switch_camera, 32, 4)
            textSwitchTorch.setDrawableSize(PickerR.drawable.media_store_selector_switch_torch, 32, 4)
            deleteVideoClip.setDrawableSize(PickerR.drawable.media_store_bg_video_delete_clip, 28, 3)
            nextStep.setDrawableSize(PickerR.drawable.media_store_icon_video_selected, 28, 3)
            recordProgress.maxDuration = getMaxDuration()
            recordProgress.minDuration = getMinDuration()
            // The record button's two queries start or resume recording and pause it, and each
            // action's success is returned to the button.
            recordVideoBtn.setOnRecordVideoListener(object : CaptureStatusChecker {
                override fun isRecording() = toStartRecord()

                override fun isPaused(): Boolean = toPauseRecord()
            })
            deleteVideoClip.setOnClickListener { this@VideoCaptureFragment.deleteVideoClip() }
            // Below the minimum it shows a toast with the minimum in whole seconds. Otherwise
            // stopRecord begins composition, and the result arrives in onRecordComplete.
            nextStep.setOnClickListener {
                if (getRecordDuration() < getMinDuration()) {
                    app.util3.AppUtils.makeToastWithType(
                        requireActivity().resources.getString(PickerR.string.media_store_next_step_time_short_tip, getMinDuration() / 1000),
                        ToastStyle.ALERT
                    ).show()
                    return@setOnClickListener
                }
                stopRecord()
            }
            textSwitchCamera.setOnClickListener { switchCamera() }
            textSwitchTorch.setOnClickListener { switchTorch() }
            // 添加缩放相关监听器
            scaleGestureDetector = ScaleGestureDetector(requireContext(), object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val mRecord = cameraRecord ?: return true
                    //求放大或缩小因子 并将获取到的值四舍五入
                    val factor = ((detector.scaleFactor - 1) * mRecord.maxZoom + currentZoom).roundToInt()
                    if (factor in 1..mRecord.maxZoom) {
                        mRecord.setZoom(factor)
                        currentZoom = factor
                    }
                    return true
                }
            })
            // The listener returns whether the detector consumed the event, or false before
            // initView has created it.
            videoView.setOnTouchListener { _, event -> scaleGestureDetector?.onTouchEvent(event) ?: false }
        }
    }

    /**
     * FLOOR rounding never rounds up, so 9.99 seconds shows as "9.9s". A formatting exception
     * yields an empty label.
     */
    private fun formatDuration(duration: Float) = try {
        DecimalFormat("#0.0s").run {
            roundingMode = RoundingMode.FLOOR
            format(duration)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    /**
     * Moves the title bar below the status bar. The close button reports a cancel to the picker
     * before finishing. setRecordingTime(0) starts with the next-step and delete buttons hidden.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _viewBinding = MediaStoreFragmentVideoCaptureBinding.inflate(inflater, container, false)
        getViewBinding().titleBarContainer.let { title ->
            title.layoutParams = (title.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = StatusBarUtil().statusBarHeight
            }
        }
        getViewBinding().titleBarClose.setOnClickListener {
            MediaPicker.invokeCallbackCancel(ViewModelProvider(requireActivity())[MediaPickerViewModel::class.java].pickerId)
            requireActivity().finish()
        }
        initView()
        setRecordingTime(0)
        return getViewBinding().root
    }

    /**
     * True only if both camera and microphone are granted for the ViewModel's usage scene.
     */
    private fun checkRecordVideoPermission(): Boolean {
        val mViewModel = ViewModelProvider(requireActivity())[MediaPickerViewModel::class.java]
        val scene = mViewModel.usageScene
        return PermissionChecker2.checkPermissions(requireContext(), scene.id, arrayOf(CAMERA, RECORD_AUDIO)).all { it.value }
    }

    /**
     * Always asks for the camera and asks for the microphone only when isAudioPermission is true.
     * Descriptions use the plain builder for the ALBUM scene and the builder with the capture
     * usage text for any other scene.
     */
    private fun requestVideoPermission(isAudioPermission: Boolean, onRequestResult: (Boolean) -> Unit = {}) {
        val mViewModel = ViewModelProvider(requireActivity())[MediaPickerViewModel::class.java]
        val scene = mViewModel.usageScene

        val builder = PermissionRequestBuilder(null).apply {
            usageScene = scene
            if (scene == UsageScenes.ALBUM) {
                addPermission(
                    PermissionItem2(
                        CAMERA,
                        PermissionDescriptions.buildDescription(PermissionDetails.CAMERA.name, scene.name)
                    )
                )
            } else {
                addPermission(
                    PermissionItem2(
                        CAMERA,
                        PermissionDescriptions.buildDescriptionWithUsage(PermissionDetails.CAMERA.name, scene.name, "拍摄视频")
                    )
                )
            }
            if (isAudioPermission) {
                if (scene == UsageScenes.ALBUM) {
                    addPermission(
                        PermissionItem2(
                            RECORD_AUDIO,
                            PermissionDescriptions.buildDescription(PermissionDetails.RECORD_AUDIO.name, scene.name)
                        )
                    )
                } else {
                    addPermission(
                        PermissionItem2(
                            RECORD_AUDIO,
                            PermissionDescriptions.buildDescriptionWithUsage(PermissionDetails.RECORD_AUDIO.name, scene.name, "拍摄视频")
                        )
                    )
                }
            }
        }
        PermissionChecker2.requestPermission(requireActivity(), builder, BooleanCallbackAlt(onRequestResult))
    }

    override fun onResume() {
        super.onResume()
        // Requests only the camera here; the microphone is requested on the first record attempt
        // in toStartRecord. The preview starts only when the request succeeds.
        requestVideoPermission(false) {
            if (it) {
                getViewBinding()
                startPreview()
            } else {
                Logger.w("$TAG 拒绝了权限")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing an active recording on leave keeps the recorded parts, so recording can resume
        // from PAUSED later.
        stopCameraPreview()
        if (recordState == RECORD_STATE_RECODING) {
            toPauseRecord()
        }
        turnOffTorch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 释放
        getViewBinding().recordProgress.run {
            blinkHandler?.removeCallbacksAndMessages(null)
            blinkHandler = null
        }

        stopCameraPreview()
        cameraRecord?.partsManager?.deleteAllParts()
        cameraRecord?.setVideoRecordListener(null)
        cameraRecord?.release()
        cameraRecord = null
        _viewBinding = null
    }

    /**
     * Without both permissions it requests them and returns false. INIT starts recording, PAUSED
     * resumes it, and every other state fails. The recording UI is shown only on success.
     */
    fun toStartRecord(): Boolean {

        if (!checkRecordVideoPermission()) {
            requestVideoPermission(true)

            return false
        }
        stopRecordFlagInRecording = false
        val result = when (recordState) {
            RECORD_STATE_INIT -> startRecord()
            RECORD_STATE_PAUSED -> resumeRecord()
            else -> false
        }
        switchRecordVideoUI(result)
        return result
    }

    /**
     * Always switches the UI to the non-recording layout, even when pauseRecord refuses because
     * the state was not RECODING.
     */
    private fun toPauseRecord(): Boolean {
        val result = pauseRecord()
        switchRecordVideoUI(false)
        return result
    }

    /**
     * @param isRecordingVideo：true：切换到录制中UI，false：切换到初始化UI
     */
    fun switchRecordVideoUI(isRecordingVideo: Boolean) {
        // While recording, the camera settings are hidden and the delete button is disabled and
        // dimmed. The next-step button is fully opaque only when not recording and the clamped
        // duration has reached the minimum.
        getViewBinding().cameraSettingContainer.isVisible = !isRecordingVideo
        getViewBinding().deleteVideoClip.isEnabled = !isRecordingVideo
        getViewBinding().deleteVideoClip.alpha = if (isRecordingVideo) {
            0.2F
        } else {
            1.0F
        }
        getViewBinding().recordVideoBtn.setState(if (!isRecordingVideo) 1 else 0)
        getViewBinding().nextStep.alpha = if (!isRecordingVideo && getRecordDuration() >= getMinDuration()) {
            1.0F
        } else {
            0.2F
        }
    }
}
