/*
 * Plays queued voice clips one at a time through one ExoPlayer, using a FIFO queue whose head is
 * the clip being prepared or played. enqueueVoices adds items and calls playNext, which fetches a
 * MediaItem from voiceSource on the IO dispatcher and then, on the main thread, requests audio
 * focus, raises the music volume and prepares the player. Player listener callbacks drive the
 * rest: READY starts playback, ENDED removes the head, restores volume, abandons focus and
 * schedules playNext after the item's delay, and errors drop the head and move on. Call state
 * comes from a phone-state listener and a one-minute poll, and setInCall uses it to pause or
 * resume.
 */
package com.welbelix.supermancall.core.hardware.voice

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.lego.client.LegoInitializer
import app.voice.VoicePlayer
import com.welbelix.supermancall.core.App
import java.util.Calendar
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 语音播放管理器
 *
 * 核心功能：
 * 1. 播放队列管理：支持多语音文件连续播放，自定义最后一条语音的延迟
 * 2. 音频焦点处理（兼容不同API版本）：处理来电等中断场景，适配Android 8+新API与旧版本
 * 3. 耳机状态适配：根据耳机连接状态调整音量（耳机50%，无耳机80%，仅在当前音量更低时提升）
 * 4. 异步资源获取：通过VoiceSource获取MediaItem，使用协程避免主线程阻塞
 * 5. 线程安全：所有非线程安全变量均在主线程操作，避免并发问题
 */
@SuppressLint("StaticFieldLeak")
object VoiceManager {
    // 依赖初始化：VoiceSource
    lateinit var voiceSource: VoiceSource// 外部必须初始化此依赖，否则播放时会崩溃

    /**
     * 播放状态变量
     * 非线程安全，所有修改均在主线程执行
     */
    var isPlaying = false          // 播放队列是否处于播放状态
    /**
     * Set true by playNext before the media fetch and by BUFFERING, and cleared by READY and
     * handlePlayError. While it is true, playNext returns without starting another item, and
     * setInCall pauses as if playback were running.
     */
    var isPreparing = false        // 当前队列是否处于准备状态
    /**
     * Set only by setInCall when a call starts during playback or preparation, and cleared when
     * the call ends. While it is true, playNext does nothing, so the interrupted item resumes
     * through player.play rather than through a new prepare.
     */
    var isPaused = false           // 是否因来电暂停

    @JvmField
    var isInCall = false           // 是否正在通话
    /**
     * Holds the STREAM_MUSIC level read just before the volume bump in
     * requestFocusAndAdjustVolume. It is written back on ENDED and on a player error, so the
     * earlier level returns even when no bump was made.
     */
    private var savedVolume = 0    // 保存播放前的音量，播放完成后恢复

    /**
     * 播放队列
     * 非线程安全，所有入队/出队操作均在主线程执行
     */
    private val playQueue: Queue<PlayItem> = LinkedList()  // 语音播放队列

    // 协程作用域：运行在主线程
    // 使用SupervisorJob：避免子协程失败导致整个作用域取消，提高异常处理的健壮性
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // 测试语音播放器
    val testVoicePlayHelper by lazy {
        // Created on first access only; no other code in this object uses it.
        VoicePlayer()
    }

    /**
     * 音频管理器：获取系统音频服务
     * 用于音频焦点请求、音量调整和耳机状态检测
     */
    private val audioManager by lazy {
        // Resolved through App.instance, so the first access needs the application instance to
        // exist already.
        App.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * 电话管理器：获取系统电话服务
     * 用于监听通话状态变化（来电/通话中）
     */
    private val telephonyManager by lazy {
        // The first access happens in init, when the object is first loaded.
        App.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    /**
     * 音频焦点请求（Android 8.0+），延迟初始化避免无效资源占用
     * 用于申请/释放音频焦点，处理音频冲突
     * 参数说明：
     * - AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK：短暂获取焦点，其他应用可降低音量继续播放
     * - AudioAttributes：指定使用场景为通知音频，内容类型为语音
     * - setWillPauseWhenDucked(false)：被要求降低音量时不暂停，由系统自动降低音量
     */
    private val audioFocusRequest: AudioFocusRequest? by lazy {
        // On API 26+ one request is built and reused, so the instance passed to requestAudioFocus
        // is the same one later handed to abandonAudioFocusRequest. Below 26 it stays null, and
        // the legacy calls with a null listener are used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK).apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        // 场景：通知
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        // 内容类型：语音
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                // 被降低音量时不暂停播放
                setWillPauseWhenDucked(false)
            }.build()
        } else {
            null
        }
    }

    /**
     * 通话状态监听：监听通话状态变化（来电、挂断等）
     * 用于在通话时暂停语音播放，通话结束后恢复播放
     */
    private val phoneStateListener = object : PhoneStateListener() {
        // Every ringing or off-hook change goes through setInCall(true), which pauses active
        // playback. An idle change goes through setInCall(false), which resumes a paused item or,
        // if nothing was paused, tries playNext.
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            when (state) {
                // 通话接通/来电响铃：标记为通话中
                TelephonyManager.CALL_STATE_OFFHOOK,
                TelephonyManager.CALL_STATE_RINGING -> {
                    setInCall(true)
                    reportEvent(
                        "voice_call_state_changed",
                        mapOf(
                            "state" to when(state) {
                                TelephonyManager.CALL_STATE_OFFHOOK -> "OFFHOOK"
                                TelephonyManager.CALL_STATE_RINGING -> "RINGING"
                                else -> "UNKNOWN"
                            }
                        )
                    )
                }
                // 空闲/挂断：标记为非通话中
                TelephonyManager.CALL_STATE_IDLE -> {
                    setInCall(false)
                    reportEvent(
                        "voice_call_state_changed",
                        mapOf("state" to "IDLE")
                    )
                }
            }
        }
    }

    /**
     * ExoPlayer播放器实例，延迟初始化
     * 首次访问时创建并注册播放事件监听，之后复用
     */
    val player: ExoPlayer by lazy {
        // Built on first access from playNext, setInCall or a listener callback. Attaching
        // playerListener inside the lazy block registers it exactly once for the single player.
        ExoPlayer.Builder(App.instance).build().apply {
            addListener(playerListener)
        }
    }

    // 播放事件监听器
    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if(isPlaying) {
                // peek rather than poll: the head stays in the queue while it plays and is removed
                // only in the ENDED branch or in handlePlayError.
                playQueue.peek()?.apply {
                    callback.onStart(voiceId)
                    reportEvent(
                        "voice_play_start",
                        mapOf("voiceId" to voiceId.toString())
                    )
                }
                // Mirrors the player's flag into isPlaying, which playNext and setInCall use as
                // their guard.
                this@VoiceManager.isPlaying = true
            }else{
                this@VoiceManager.isPlaying = false
            }
        }

        // Restores volume and releases focus the same way the ENDED branch does, then
        // handlePlayError removes the failing head item and tries the next one.
        override fun onPlayerError(error: PlaybackException) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
            } else {
                @Suppress("DEPRECATION")
                audioManager.abandonAudioFocus(null)
            }
            handlePlayError(error.message ?: "播放异常")
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // 播放状态记录（主线程记录）
            reportEvent(
                "voice_playback_state",
                mapOf("state" to playbackStateName(playbackState))
            )
            // BUFFERING (again, mid-item) counts as preparing until READY, so playNext doesn't
            // prepare the playing head item again; IDLE is only logged.
            when(playbackState) {
                Player.STATE_BUFFERING -> isPreparing = true
                // READY can be reported again, for example after buffering. play is called only
                // when not already playing and not in a call.
                Player.STATE_READY -> {
                    // 准备完成
                    isPreparing = false
                    if (!player.isPlaying && !isInCall) {
                        player.play()
                    }
                }
                Player.STATE_ENDED -> {
                    // 播放结束，处理当前队列下一条
                    val finishedItem = playQueue.poll()
                    // poll returns null if the queue is already empty. In that case the callback
                    // and event are skipped, but volume and focus are still restored below.
                    finishedItem?.apply {
                        // 播放成功回调
                        callback.onComplete(voiceId)
                        // 播放成功埋点
                        reportEvent(
                            "voice_play_complete",
                            mapOf("voiceId" to voiceId.toString())
                        )
                    }
                    // 播放完成，恢复音量
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        savedVolume,
                        0
                    )

                    // 恢复音量埋点（主线程记录）
                    reportEvent(
                        "voice_volume_changed",
                        mapOf(
                            "action" to "restore",
                            "volume" to savedVolume.toString()
                        )
                    )
                    // 释放焦点，让其他 App 恢复
                    val focusResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The returned status of abandonAudioFocusRequest is not read, so
                        // "success" only records that the call was made with an existing request.
                        audioFocusRequest?.let {
                            audioManager.abandonAudioFocusRequest(it)
                            "success"
                        } ?: "no_request"
                    } else {
                        // Below API 26 focus was requested with a null listener, so it is
                        // abandoned with null as well.
                        @Suppress("DEPRECATION")
                        audioManager.abandonAudioFocus(null)
                        "legacy_success"
                    }

                    // 放弃焦点结果埋点（主线程记录）
                    reportEvent(
                        "voice_focus_request",
                        mapOf(
                            "action" to "abandon",
                            "result" to focusResult
                        )
                    )
                    // 使用刚播放完成项的自定义延迟（如果存在）
                    val delayTime = finishedItem?.delayTime ?: 300L
                    // Example: enqueueVoices([7, 9]) with the default delays stores 300 and 500.
                    // After 7 ends, playNext runs about 300 ms later; after 9 ends, it runs about
                    // 500 ms later and returns at once if nothing else was queued. The delay
                    // suspends on IO, and playNext then runs on Main, the scope's dispatcher.
                    scope.launch {
                        withContext(Dispatchers.IO) {
                            delay(delayTime)
                        }
                        // By now isPlaying has turned false, so playNext passes its guard unless a
                        // call is active or another prepare has already started.
                        playNext()
                    }
                }
            }
        }
    }

    // 初始化监听
    init {
        // 注册通话状态监听
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)

        // 每分钟检查一次通话状态（主线程更新状态变量）
        scope.launch {
            // Loops for as long as the scope is active; the shown code never cancels the scope.
            while (isActive) {
                // Captured before the check so the summary event can show whether the poll agreed
                // with the listener-driven state.
                val beforeState = isInCall

                // 通话状态检查逻辑
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // On API 31+ the state is read only when READ_PHONE_STATE is granted; without
                    // the permission the loop treats the device as not in a call.
                    if (App.instance.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                        try {
                            val telephony = telephonyManager
                            // Looks up getCallState by reflection and invokes it. Any exception,
                            // including one wrapped by invoke, reaches the catch below and clears
                            // isInCall.
                            val method = TelephonyManager::class.java.getDeclaredMethod("getCallState")

                            val callState: Int = method.invoke(telephony) as Int

                            // setInCall runs on every poll, even with no change. With no call and
                            // nothing paused, this also calls playNext each minute, which returns
                            // at once when the queue is empty or an item is busy.
                            setInCall(callState != TelephonyManager.CALL_STATE_IDLE)

                            // 上报通话状态检查结果（主线程记录）
                            reportEvent(
                                "voice_call_state_changed",
                                mapOf(
                                    "method" to "reflection",
                                    "state" to when(callState) {
                                        TelephonyManager.CALL_STATE_OFFHOOK -> "OFFHOOK"
                                        TelephonyManager.CALL_STATE_RINGING -> "RINGING"
                                        TelephonyManager.CALL_STATE_IDLE -> "IDLE"
                                        else -> "UNKNOWN"
                                    },
                                    "isInCall" to isInCall.toString()
                                )
                            )
                        } catch (e: Exception) {
                            // 上报反射调用异常（主线程记录）
                            reportEvent(
                                "voice_call_state_changed",
                                mapOf(
                                    "method" to "reflection",
                                    "error" to (e.message ?: "Unknown error")
                                )
                            )
                            // A failed reflective read is treated as "not in a call", so playback
                            // is not held back.
                            setInCall(false)
                        }
                    } else {
                        // 上报权限缺失（主线程记录）
                        reportEvent(
                            "voice_call_state_changed",
                            mapOf(
                                "method" to "reflection",
                                "error" to "缺少READ_PHONE_STATE权限"
                            )
                        )
                        setInCall(false)
                    }
                } else {
                    // 低版本Android直接检查通话状态
                    val callState = telephonyManager.callState
                    // Below API 31 the callState property is read directly, with no permission
                    // check in this branch.
                    setInCall(callState != TelephonyManager.CALL_STATE_IDLE)

                    // 上报通话状态检查结果（主线程记录）
                    reportEvent(
                        "voice_call_state_changed",
                        mapOf(
                            "method" to "direct",
                            "state" to when(callState) {
                                TelephonyManager.CALL_STATE_OFFHOOK -> "OFFHOOK"
                                TelephonyManager.CALL_STATE_RINGING -> "RINGING"
                                TelephonyManager.CALL_STATE_IDLE -> "IDLE"
                                else -> "UNKNOWN"
                            },
                            "isInCall" to isInCall.toString()
                        )
                    )
                }

                // 检查后的状态
                val afterState = isInCall
                // 记录状态检查结果（主线程记录）
                reportEvent(
                    "voice_check_call_state",
                    mapOf(
                        "beforeCheck" to beforeState.toString(),
                        "afterCheck" to afterState.toString(),
                        "isConsistent" to (beforeState == afterState).toString()
                    )
                )

                // The first check runs right after the object loads, and each later check follows
                // one minute after the previous one finishes.
                delay(TimeUnit.MINUTES.toMillis(1)) // 延迟 1 分钟
            }
        }
    }

    /**
     * 音频焦点请求：申请短暂音频焦点（允许其他应用降低音量继续播放），并调整音量
     * 兼容不同Android版本：
     * - 8.0+：使用AudioFocusRequest（功能更全）
     * - 8.0-：使用传统API（兼容老设备）
     * 请求结果（GRANTED/DELAYED/FAILED）仅用于埋点记录
     */
    private fun requestFocusAndAdjustVolume() {
        // The result is only logged. The caller prepares the player even on FAILED or DELAYED, and
        // on API 26+ a missing request counts as FAILED.
        val focusResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let { audioManager.requestAudioFocus(it) }
                ?: AudioManager.AUDIOFOCUS_REQUEST_FAILED
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(
                null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            )
        }
        // 记录焦点请求结果（主线程记录）
        reportEvent(
            "voice_focus_request",
            mapOf(
                "result" to when(focusResult) {
                    AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> "GRANTED"
                    AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> "DELAYED"
                    AudioManager.AUDIOFOCUS_REQUEST_FAILED -> "FAILED"
                    else -> "UNKNOWN"
                }
            )
        )

        // --- 根据耳机状态调整音量 ---
        // 检测耳机连接状态
        val isHeadsetConnected = isHeadsetConnected()
        // Headset detection picks the target share of the maximum volume.
        val targetVolumePercent = if (isHeadsetConnected) 50 else 80 // 耳机50%，否则80%

        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Example: maxVolume 15 without a headset gives 15*80/100 = 12; with a headset, 15*50/100
        // = 7, because integer division drops the .5. If the current level is 10 without a
        // headset, 12 > 10, so the volume is set to 12 and savedVolume becomes 10. If the current
        // level is 13, nothing changes and savedVolume becomes 13.
        val targetVolume = maxVolume * targetVolumePercent / 100

        // 只有当目标音量高于当前音量时才调整
        if (targetVolume > currentVolume) {
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                targetVolume,
                0 // 不显示UI
            )
        }
        // Overwritten each time an item is prepared. Because volume is restored after each item,
        // every item in a multi-item queue reads the level restored after the one before.
        savedVolume = currentVolume // 无论是否调整，都保存当前音量用于恢复
        
        // 上报音量调整详情（主线程记录）
        val volumeData = mutableMapOf<String, String>()
        volumeData["maxVolume"] = maxVolume.toString()
        volumeData["currentVolume"] = currentVolume.toString()
        volumeData["targetVolume"] = targetVolume.toString()
        volumeData["targetPercent"] = targetVolumePercent.toString()
        volumeData["isHeadsetConnected"] = isHeadsetConnected.toString()
        
        reportEvent(
            "voice_volume_changed",
            volumeData
        )
    }

    /**
     * 检测耳机连接状态
     * @return true 表示有耳机连接（有线、蓝牙或USB），false 表示没有耳机
     */
    private fun isHeadsetConnected(): Boolean {
        // Checks all current output devices, and one device of a listed type is enough.
        // TYPE_USB_HEADSET is compared only on API 26+.
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        return devices.any { device ->
            device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
            device.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
            device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || // 蓝牙耳机通话
            device.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || // 蓝牙耳机音乐
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && device.type == AudioDeviceInfo.TYPE_USB_HEADSET) // USB耳机
        }
    }

    /**
     * 播放回调监听接口
     * 定义语音播放过程中的生命周期回调，便于外部监控播放状态
     */
    interface PlaybackCallback {
        /** 入队回调
         * @param voiceId 开始入队的语音ID
         */
        fun onQueued(voiceId: Int)
        /** 开始播放回调
         * @param voiceId 开始播放的语音ID
         */
        fun onStart(voiceId: Int)
        /** 播放完成回调
         * @param voiceId 完成播放的语音ID
         */
        fun onComplete(voiceId: Int)
        /**
         * 播放错误回调
         * @param voiceId 出错的语音ID
         */
        fun onError(voiceId: Int, errorMsg: String)
    }

    /**
     * 播放项数据类
     * 封装单个语音播放请求的信息（ID、回调、延迟时间）
     * @param voiceId 语音资源ID
     * @param callback 播放过程回调接口
     * @param delayTime 当前项播放完成后的延迟（毫秒）
     */
    private data class PlayItem(
        val voiceId: Int,
        val callback: PlaybackCallback,
        val delayTime: Long
    )

    /**
     * 播放语音ID列表（支持队列播放和自定义最后延迟）
     * @param voiceIdList 语音资源ID列表（按索引对应播放顺序）
     * @param callback 每个语音播放过程的回调接口
     * @param lastItemDelay 最后一条语音播放完成后的延迟时间（默认500ms）
     * @param otherItemDelay 非最后一条语音播放完成后的延迟时间（默认300ms）
     * 逻辑：
     * 1. 参数校验，确保列表非空
     * 2. 循环创建PlayItem并加入队列，最后一条使用自定义延迟
     * 3. 触发队列播放，若当前已在播放则等待
     */
    fun enqueueVoices(
        voiceIdList: List<Int>,
        callback: PlaybackCallback,
        lastItemDelay: Long = 500L,
        otherItemDelay: Long = 300L
    ) {
        // 参数校验
        if (voiceIdList.isEmpty()) {
            // With no id to name, an empty list is reported with voiceId -1 and nothing is queued.
            callback.onError(-1, "参数 voiceIdList 为空")
            reportEvent("voice_play_error", mapOf("error" to "参数 voiceIdList 为空"))
            return
        }
        // 检查当前时间是否在不打扰时间段（20:00-08:00）
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        /**
         * Uses the device's local hour. At 19:59 the hour is 19 and items are queued; at 20:00 it
         * is 20, and from then until 07:59 every id gets onError and none is queued or passed to
         * onQueued.
         */
        if (currentHour >= 20 || currentHour < 8) {
            reportEvent(
                "voice_quiet_time",
                mapOf(
                    "hourOfDay" to currentHour.toString(),
                    "isQuietTime" to "true"
                )
            )
            // Each id gets its own onError and event, and the hour is read again for each one.
            for (voiceId in voiceIdList) {
                callback.onError(voiceId, "当前时间段（晚上8点至早上8点）不允许播放语音")
                reportEvent(
                    "voice_quiet_time",
                    mapOf(
                        "voiceId" to voiceId.toString(),
                        "hour" to Calendar.getInstance().get(Calendar.HOUR_OF_DAY).toString()
                    )
                )
            }
            // Returning here leaves any items queued by earlier calls untouched.
            return
        }

        // 添加到播放队列
        for (index in voiceIdList.indices) {
            val vId = voiceIdList[index]
            // 最后一条语音使用自定义延迟，其他使用默认延迟
            val delayTime = if (index == voiceIdList.size - 1) lastItemDelay else otherItemDelay
            val playItem = PlayItem(vId, callback, delayTime)

            // offer appends at the tail, so items queued by earlier calls play first. Each item
            // keeps a reference to the callback it was queued with.
            playQueue.offer(playItem)

            // onQueued fires synchronously for each item, before playback of any of them starts.
            callback.onQueued(vId)
            // 队列添加埋点
            reportEvent(
                "voice_play_queued",
                mapOf(
                    "voiceId" to vId.toString(),
                    "queueSize" to playQueue.size.toString(),
                    "delayTime" to delayTime.toString()
                )
            )
        }
        // 添加到队列后触发播放
        playNext()
    }

    /**
     * 播放队列中下一个语音
     * 核心流程：
     * 1. 检查队列/播放状态，避免重复播放
     * 2. 查看队首的当前播放项，异步获取MediaItem
     * 3. 在主线程完成耳机检测、焦点请求和播放准备
     * 异常处理：获取MediaItem失败、播放准备失败等场景均触发回调并清理资源
     * 注意：所有非线程安全变量（如isPlaying、savedVolume）均在主线程修改
     */
    private fun playNext() {
        // 空队列直接返回
        if (playQueue.isEmpty()) return
        
        // 如果正在通话中，暂停播放
        if (isInCall) {
            // Items stay queued; when the call ends, setInCall(false) calls playNext again.
            reportEvent(
                "voice_playback_state",
                mapOf("state" to "SKIPPED_DUE_TO_CALL")
            )
            return
        }
        
        // 避免重复播放：已在播放/暂停/准备中时跳过
        if (isPlaying || isPaused || isPreparing) {
            reportEvent(
                "voice_playback_state",
                mapOf(
                    "state" to "SKIPPED",
                    "isPlaying" to isPlaying.toString(),
                    "isPaused" to isPaused.toString(),
                    "isPreparing" to isPreparing.toString()
                )
            )
            // Returns with no side effects; the active item's ENDED or error path calls playNext
            // later.
            return
        }

        // 查看队列中的当前播放项
        val currentPlayItem = playQueue.peek() ?: return

        // Set before the launch, so a second playNext during the fetch, such as one from another
        // enqueueVoices call, stops at the guard instead of fetching the same head again.
        isPreparing = true

        // 异步获取MediaItem（避免阻塞主线程）：通过VoiceSource在IO线程获取，结果在主线程处理
        scope.launch {
            try {
                // 异步工作在IO线程执行，结果切回主线程处理
                val mediaItemResult = withContext(Dispatchers.IO) {
                    // voiceSource is lateinit. If it is not set, reading it throws an Exception
                    // inside this try, and the catch turns that into handlePlayError for the head
                    // item.
                    voiceSource.get(currentPlayItem.voiceId)
                }

                // get yields a Result of a nullable MediaItem. A failure and a null success both
                // go to handlePlayError, which removes the head item.
                mediaItemResult.fold(
                    onSuccess = { mediaItem ->
                        if (mediaItem != null) {
                            // Focus and volume are set right before prepare, so savedVolume
                            // reflects the level just before this item. prepare leads to BUFFERING
                            // and then READY, and the READY handler calls play.
                            requestFocusAndAdjustVolume()
                            player.setMediaItem(mediaItem)
                            player.prepare()
                        } else {
                            // MediaItem为null，触发错误回调
                            handlePlayError("获取MediaItem为空")
                        }
                    },
                    onFailure = { error ->
                        // 获取MediaItem失败，触发错误回调
                        handlePlayError(error.message ?: "获取MediaItem失败")
                    }
                )
            } catch (e: Exception) {
                // 播放准备失败，触发错误回调
                handlePlayError(e.message ?: "播放异常")
            }
        }
    }

    /**
     * 设置通话状态
     */
    fun setInCall(inCall: Boolean) {
        // Assigned first, so playNext and the READY handler see the new state.
        isInCall = inCall
        if (inCall) {
            // 通话开始，暂停播放
            if (isPlaying || isPreparing) {
                // Pausing during preparation keeps the player from auto-starting, and the READY
                // handler does not call play while isInCall is true.
                player.pause()
                isPaused = true
                reportEvent(
                    "voice_playback_state",
                    mapOf(
                        "action" to "pause",
                        "isPlaying" to isPlaying.toString(),
                        "isPaused" to isPaused.toString()
                    )
                )
            }
        } else {
            // 通话结束，恢复播放
            if (isPaused) {
                if (isPaused) {
                    // Resumes the interrupted item; isPlaying turns true again through
                    // onIsPlayingChanged.
                    player.play()
                    isPaused = false
                    reportEvent(
                        "voice_playback_state",
                        mapOf(
                            "action" to "resume",
                            "isPlaying" to isPlaying.toString(),
                            "isPaused" to isPaused.toString()
                        )
                    )
                }

            } else {
                // 如果没有暂停状态，尝试播放下一项
                playNext()
            }
        }
    }

    /**
     * 处理播放错误：移除当前播放项，回调错误并继续播放下一项
     */
    private fun handlePlayError(errorMessage: String) {
        // Cleared first so the playNext call below passes its guard. The polled item is the
        // failing one, because playNext only peeks and only this method or ENDED removes the head.
        // On an empty queue nothing is reported and playNext is not called.
        isPreparing = false
        playQueue.poll()?.apply {
            callback.onError(voiceId, errorMessage)
            reportEvent(
                "voice_play_error",
                mapOf(
                    "voiceId" to voiceId.toString(),
                    "error" to errorMessage
                ),
            )
            // playNext only launches a coroutine, so a run of failing items is handled one launch
            // at a time, without deep recursion.
            playNext()
        }
    }

    fun reportEvent(actionType: String, extraData: Map<String, String>?) {
        // When client is null, the ?. call skips trace and the event is dropped. Every event is
        // tagged "VoiceManager", with null as the third argument.
        LegoInitializer.getInstance().client?.trace("VoiceManager", actionType, null, extraData)
    }

    /**
     * Turns Media3 Player.STATE_* codes into names for trace events; any other value becomes
     * UNKNOWN.
     */
    fun playbackStateName(state: Int) =
        when(state) {
            Player.STATE_BUFFERING -> "BUFFERING"
            Player.STATE_ENDED -> "ENDED"
            Player.STATE_IDLE -> "IDLE"
            Player.STATE_READY -> "READY"
            else -> "UNKNOWN"
        }
}
