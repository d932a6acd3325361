/*
 * Polls a notice endpoint on a repeating coroutine while the user is logged in. Each fetched
 * notice becomes a system notification, queued voice playback or an entry in the shared notices
 * flow, depending on its function code. start wires the object once to an Application and a
 * GlobalInfoViewModel, then collects the configured poll interval and restarts the polling job
 * whenever that interval changes. For notices with code 3 or 5, a NotificationRecordSender samples
 * device audio and power state and reports the start and end of the voice broadcast to the server,
 * sending the end only after the start request has finished.
 */
package com.welbelix.supermancall.core.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewModelScope
import app.util.common.ToastUtil
import h.b0.c.b.j.notice.NoticeApi
import app.tracking.ExperienceLogger
import app.lego.client.LegoInitializer
import im.common.HttpApiBuilder
import com.welbelix.supermancall.R
import com.welbelix.supermancall.common.extention.await
import com.welbelix.supermancall.common.extention.awaitResult
import com.welbelix.supermancall.common.extention.sendIgnoreResult
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.core.GlobalInfoViewModel
import com.welbelix.supermancall.core.config.AppConfigManager
import com.welbelix.supermancall.core.hardware.voice.VoiceManager
import com.welbelix.supermancall.core.user.UserManager
import com.welbelix.supermancall.features.home.HomeActivity
import com.welbelix.supermancall.features.webview.BaseWebViewActivity
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Holds process-wide polling state. application and mAppInfo are lateinit, so every path that
 * reads them must run after start; the poll loop meets this because only start launches it.
 */
object AppNotificationFetcher {

    /**
     * Read by reportBatteryOptimization and by NotificationRecordSender's property initializers;
     * reading it before start throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    /**
     * Only the first start call flips this from false to true. Nothing in this object resets it,
     * so later start calls with a different Application or view model are ignored.
     */
    val started = AtomicBoolean(false)

    /**
     * Owns the polling jobs and is separate from the view model scope that collects the interval.
     * With a SupervisorJob, a cancelled or failed child does not cancel the scope, so a later
     * interval change can still launch a new loop here.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Created on first use, from inside the poll loop or a sender request, rather than when the
     * object is first touched.
     */
    private val serviceApi by lazy {
        HttpApiBuilder.create(NoticeApi::class.java)
    }

    /**
     * The loop currently polling; each new distinct interval cancels it and replaces it with a
     * fresh one.
     */
    private var loopJob: Job? = null

    /**
     * Target of code-8 notices, which are appended to its noticesFlow.
     */
    lateinit var mAppInfo: GlobalInfoViewModel

    /**
     * compareAndSet lets the setup run at most once, even when start is called from several
     * threads at once. The interval collector runs in the view model's scope and stops when that
     * scope is cancelled, but a loop it has already launched keeps running in this object's own
     * scope.
     */
    fun start(application: Application, appInfo: GlobalInfoViewModel) {
        if (started.compareAndSet(false, true)) {
            // The object prefix separates the stored property from the parameter of the same name.
            AppNotificationFetcher.application = application
            mAppInfo = appInfo
            appInfo.viewModelScope.launch {
                collectLoopInterval()
            }
        }
    }

    /**
     * Does not return on its own: it suspends while collecting the config flow for as long as the
     * calling scope lives.
     */
    private suspend fun collectLoopInterval() {
        // Only the poll interval is taken from the config, and distinctUntilChanged drops repeats,
        // so unrelated config updates do not restart polling. For example, emissions 30000, 30000,
        // 60000 start a loop twice, on the first and third values.
        AppConfigManager.apolloAppConfigFlow
            .map { it.loopNotificationInterval }
            .distinctUntilChanged()
            .collect { interval ->
                logEvent(
                    "notification_loop_job",
                    mapOf(
                        "action" to "start",
                        "interval" to interval.toString(),
                        "previous_job_active" to (loopJob?.isActive ?: false).toString()
                    )
                )

                // Cancelling before replacing keeps two loops from polling at the same time. The
                // old loop stops at its next suspension point, such as the delay or the network
                // await.
                loopJob?.cancel()
                loopJob = scope.launch {
                    // Each pass fetches once and then waits the interval, so the real period is
                    // the fetch and handling time plus the interval, not a fixed rate.
                    while (isActive) {
                        val startTime = System.currentTimeMillis()
                        // When logged out, no request is made, but the loop keeps running and
                        // checks again after the next delay.
                        if (UserManager.loginState.value.loggedIn) {
                            // A null list from the server is turned into an empty one, so
                            // onSuccess receives a non-null list.
                            val result = serviceApi.getNoticeList().awaitResult().map { it.orEmpty() }
                            // The sound switch is read once per fetch, so every notice in this
                            // batch shares the same mute decision even if the user toggles it
                            // mid-batch.
                            result.onSuccess { noticeList ->
                                val isMute = !AppConfigManager.userConfigFlow.value.soundOpen
                                val now = System.currentTimeMillis()
                                logEvent(
                                    "notification_fetch",
                                    mapOf(
                                        "action" to "success",
                                        "notice_list_size" to noticeList.size.toString(),
                                        "is_mute" to isMute.toString(),
                                        "duration_ms" to (now - startTime).toString(),
                                        "timestamp" to now.toString()
                                    )
                                )

                                // For each notice with a creation timestamp, reports how long it
                                // took to reach the device; a clock of 50000 and bornTimestamp
                                // 48500 give delay 1500. reportBatteryOptimization runs once per
                                // such notice and logs its own event each time.
                                noticeList.forEach { notice ->
                                    if (notice.bornTimestamp != null) {
                                        val delay = System.currentTimeMillis() - notice.bornTimestamp!!
                                        ExperienceLogger.logEvent(
                                            "notification_delay",
                                            mapOf(
                                                "delay" to delay.toString(),
                                                "function_code" to notice.functionCode.toString(),
                                                "is_ignoring_battery_optimizations" to if(reportBatteryOptimization()) "1" else "0"
                                            )
                                        )
                                    }
                                }

                                // At most five notices are handled per fetch, and the rest of the
                                // batch is dropped for this round. A batch of 8 becomes the first
                                // 5, at indexes 0 through 4.
                                val limitedList = if (noticeList.size > 5) {
                                    logEvent(
                                        "notification_handle",
                                        mapOf(
                                            "action" to "limit_notices",
                                            "original_size" to noticeList.size.toString(),
                                            "limited_size" to "5"
                                        )
                                    )
                                    // subList returns a view of the first five elements, backed by
                                    // noticeList.
                                    noticeList.subList(0, 5)
                                } else noticeList

                                // An empty batch skips both passes below without logging a start
                                // event.
                                if (limitedList.isNotEmpty()) {
                                    logEvent(
                                        "notification_handle",
                                        mapOf(
                                            "action" to "start",
                                            "notice_count" to limitedList.size.toString(),
                                            "is_mute" to isMute.toString(),
                                            "timestamp" to System.currentTimeMillis().toString()
                                        )
                                    )

                                    // The first pass posts a system notification for every notice
                                    // whose function code is set and not 8. Code-8 notices become
                                    // in-app popups in the second pass instead, and notices with a
                                    // null code get neither.
                                    limitedList.forEach { notice ->
                                        if (notice.functionCode != null && notice.functionCode != 8) {
                                            // 先发普通通知
                                            logEvent(
                                                "notification_handle",
                                                mapOf(
                                                    "action" to "show_notification",
                                                    "notice_id" to (notice.messageId?.toString() ?: "unknown"),
                                                    "function_code" to notice.functionCode.toString()
                                                )
                                            )

                                            // This context, not the stored application, is used
                                            // for the intent, the pending intent and the
                                            // notification manager.
                                            val context = ToastUtil.getApp()

                                            // 确定跳转目标
                                            val intent = android.content.Intent().apply {
                                                // jumpType 1 opens the web view with the URL in the
                                                // browserURL extra, and 4 opens HomeActivity with no
                                                // extra flags. Any other value, null included, opens
                                                // HomeActivity with NEW_TASK and CLEAR_TOP, which
                                                // brings an existing home screen forward and clears
                                                // activities above it.
                                                when (notice.jumpType) {
                                                    1  -> { // 网页
                                                        setComponent(ComponentName(context, BaseWebViewActivity::class.java))
                                                        putExtras(Bundle().apply {
                                                            // The string template turns a null jumpUrl into the
                                                            // text null rather than leaving the extra out.
                                                            putString("browserURL", "${notice.jumpUrl}")
                                                        })
                                                    }
                                                    4 -> {
                                                        setComponent(ComponentName(context, HomeActivity::class.java))
                                                    }
                                                    else -> { // 启动APP
                                                        setComponent(ComponentName(context, HomeActivity::class.java))
                                                        flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    }
                                                }
                                            }
                                            // msgId, or 0 when absent, is both the request code
                                            // here and the notification id below.
                                            // FLAG_CANCEL_CURRENT discards any earlier pending
                                            // intent with the same request code, so two notices
                                            // sharing an id show one notification whose tap opens
                                            // the later target.
                                            val pendingIntent = PendingIntent.getActivity(
                                                context, notice.msgId ?: 0, intent, PendingIntent.FLAG_CANCEL_CURRENT
                                            )

                                            // Channels exist only from Android O. On older
                                            // versions the builder's channel id is ignored and
                                            // setPriority decides how prominent the notification
                                            // is. Re-creating an existing channel id does not
                                            // reset importance or other settings the user has
                                            // changed.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                val notificationChannel = NotificationChannel(
                                                    "SuperCallService_channel_normal",
                                                    "上门超人普通通知",
                                                    NotificationManager.IMPORTANCE_HIGH
                                                )
                                                // Public visibility lets the full title and text
                                                // appear on the lock screen.
                                                notificationChannel.lockscreenVisibility =
                                                    Notification.VISIBILITY_PUBLIC
                                                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                                                    notificationChannel
                                                )
                                            }

                                            // Title and text fall back to empty strings when
                                            // absent, and auto-cancel removes the notification
                                            // once it is tapped.
                                            val builder =
                                                NotificationCompat.Builder(context,  "SuperCallService_channel_normal")
                                                    .setContentTitle(notice.title ?: "")
                                                    .setContentText(notice.message ?: "")
                                                    .setContentIntent(pendingIntent)
                                                    .setSmallIcon(R.drawable.sm_logo)
                                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                                    .setAutoCancel(true)

                                            val notificationManagerCompat =
                                                NotificationManagerCompat.from(context)
                                            // notify replaces any notification already shown with
                                            // the same id, which is msgId or 0.
                                            notificationManagerCompat.notify(
                                                notice.msgId ?: 0,
                                                builder.build()
                                            )

                                        } else {
                                            // Only notices with code 8 or no code reach this
                                            // branch, and here they are just logged.
                                            logEvent(
                                                "notification_handle",
                                                mapOf(
                                                    "action" to "skip_notification",
                                                    "notice_id" to (notice.messageId?.toString() ?: "unknown"),
                                                    "function_code" to (notice.functionCode?.toString() ?: "null"),
                                                    "reason" to "function_code_is_8_or_null"
                                                )
                                            )
                                        }
                                    }

                                    // The second pass runs over the same limited list after every
                                    // system notification is posted. Codes 3 and 5 play voice, 8
                                    // becomes a popup entry, and any other code is only logged.
                                    limitedList.forEach { notice ->
                                        logEvent(
                                            "notification_handle",
                                            mapOf(
                                                "action" to "process_notice",
                                                "notice_id" to (notice.messageId?.toString() ?: "unknown"),
                                                "function_code" to (notice.functionCode?.toString() ?: "null"),
                                                "sm_order_id" to (notice.smOrderId?.toString() ?: "null")
                                            )
                                        )

                                        when (notice.functionCode) {
                                            3, 5 -> {
                                                // toList copies the notice's voice ids into a new
                                                // list. Null entries stay in it for logging and
                                                // counting but are filtered out before playback.
                                                val voiceList = notice.localVoiceList?.toList()
                                                logEvent(
                                                    "notification_voice_play",
                                                    mapOf(
                                                        "action" to "prepare",
                                                        "notice_id" to (notice.messageId?.toString() ?: "unknown"),
                                                        "function_code" to notice.functionCode.toString(),
                                                        "voice_list_size" to (voiceList?.size?.toString() ?: "0"),
                                                        "voice_ids" to (voiceList?.joinToString() ?: "empty")
                                                    )
                                                )

                                                // 从notice中获取messageId和smOrderId，规范化处理可能为null的情况
                                                val messageId = notice.messageId
                                                val smOrderId = notice.smOrderId
                                                // A record sender exists only when both ids are
                                                // known. Otherwise playback still goes ahead, but no
                                                // start or end is reported to the server.
                                                val sender = if (messageId != null && smOrderId != null) {
                                                    logEvent(
                                                        "notification_record",
                                                        mapOf(
                                                            "action" to "create_sender",
                                                            "message_id" to messageId.toString(),
                                                            "sm_order_id" to smOrderId.toString()
                                                        )
                                                    )
                                                    // Building the sender at once samples ringer mode,
                                                    // volume, battery optimization and phone model,
                                                    // logging each.
                                                    NotificationRecordSender(
                                                        messageId = messageId,
                                                        smOrderId = smOrderId,
                                                    )
                                                } else {
                                                    logEvent(
                                                        "notification_record",
                                                        mapOf(
                                                            "action" to "create_sender_failed",
                                                            "message_id" to (messageId?.toString() ?: "null"),
                                                            "sm_order_id" to (smOrderId?.toString() ?: "null"),
                                                            "reason" to "null_ids"
                                                        )
                                                    )
                                                    null
                                                }
                                                sender?.let {
                                                    logEvent(
                                                        "notification_record",
                                                        mapOf(
                                                            "action" to "send_start",
                                                            "message_id" to it.messageId.toString(),
                                                            "sm_order_id" to it.smOrderId.toString()
                                                        )
                                                    )
                                                }
                                                // The start report is launched before the skip
                                                // checks, so even a skipped playback sends a start
                                                // followed by an end with success false.
                                                sender?.sendStart()
                                                // A null or empty voice list ends this notice at
                                                // once. isNullOrEmpty also smart-casts voiceList to
                                                // non-null for the code below.
                                                if (voiceList.isNullOrEmpty()) {
                                                    logEvent(
                                                        "notification_voice_play",
                                                        mapOf(
                                                            "action" to "skip",
                                                            "reason" to "empty_voice_list",
                                                            "notice_id" to (notice.messageId?.toString() ?: "unknown")
                                                        )
                                                    )
                                                    sender?.sendEnd(false, "返回的本地音频ID列表为空")
                                                    // return@forEach leaves only this notice's lambda;
                                                    // the loop goes on with the next notice.
                                                    return@forEach
                                                }
                                                // Mute is checked after the empty-list check, so a
                                                // muted device with no voice ids reports the
                                                // empty-list reason.
                                                if (isMute) {
                                                    logEvent(
                                                        "notification_voice_play",
                                                        mapOf(
                                                            "action" to "skip",
                                                            "reason" to "app_muted",
                                                            "notice_id" to (notice.messageId?.toString() ?: "unknown")
                                                        )
                                                    )
                                                    sender?.sendEnd(false, "APP关闭了语音播报开关")
                                                    return@forEach
                                                }
                                                // voiceIds holds the ids still waiting for a
                                                // completion or error callback, and checkEnd reports
                                                // the end once it is empty. errorDetailList pairs
                                                // each failed id with its error text.
                                                val voiceIds = voiceList.filterNotNull().toMutableList()
                                                val errorDetailList = mutableListOf<Pair<Int, String>>()
                                                logEvent(
                                                    "notification_voice_play",
                                                    mapOf(
                                                        "action" to "play",
                                                        "notice_id" to (notice.messageId?.toString() ?: "unknown"),
                                                        "voice_count" to voiceList.size.toString(),
                                                        "voice_ids" to voiceList.joinToString()
                                                    )
                                                )

                                                // Playback is only queued here, and this call
                                                // returns at once. The callback methods run later,
                                                // and the end report is sent from checkEnd, not from
                                                // this loop.
                                                VoiceManager.enqueueVoices(
                                                    voiceIdList = voiceList.filterNotNull(),
                                                    callback = object : VoiceManager.PlaybackCallback {
                                                        override fun onQueued(messageId: Int) {
                                                            logEvent(
                                                                "notification_voice_play",
                                                                mapOf(
                                                                    "action" to "queued",
                                                                    "notice_id" to (notice.messageId?.toString() ?: "unknown"),
                                                                    "voice_id" to messageId.toString()
                                                                )
                                                            )
                                                        }

                                                        override fun onStart(messageId: Int) {
                                                            logEvent(
                                                                "notification_voice_play",
                                                                mapOf(
                                                                    "action" to "start",
                                                                    "notice_id" to (notice.messageId?.toString() ?: "unknown"),
                                                                    "voice_id" to messageId.toString()
                                                                )
                                                            )
                                                        }

                                                        override fun onComplete(messageId: Int) {
                                                            logEvent(
                                                                "notification_voice_play",
                                                                mapOf(
                                                                    "action" to "complete",
                                                                    "notice_id" to (notice.messageId?.toString() ?: "unknown"),
                                                                    "voice_id" to messageId.toString()
                                                                )
                                                            )
                                                            // On a MutableList of Int, remove takes the value as
                                                            // an element, not an index. If the same id appears
                                                            // twice, one occurrence is dropped per callback.
                                                            voiceIds.remove(messageId)
                                                            checkEnd()
                                                        }

                                                        override fun onError(messageId: Int, error: String) {
                                                            logEvent(
                                                                "notification_voice_play",
                                                                mapOf(
                                                                    "action" to "error",
                                                                    "notice_id" to (notice.messageId?.toString() ?: "unknown"),
                                                                    "voice_id" to messageId.toString(),
                                                                    "error" to error
                                                                )
                                                            )
                                                            voiceIds.remove(messageId)
                                                            errorDetailList.add(messageId to error)
                                                            checkEnd()
                                                        }

                                                        // Does nothing until every queued id has been
                                                        // answered. With voice ids [11, 12, 13] where 12
                                                        // fails with timeout, the third callback finds
                                                        // voiceIds empty, builds
                                                        // 播放失败,片段个数3,失败个数1;id:12,原因:timeout and reports
                                                        // failure.
                                                        fun checkEnd() {
                                                            if (voiceIds.isNotEmpty()) return
                                                            val noticeId = notice.messageId?.toString() ?: "unknown"
                                                            // An empty error list means every id completed, so
                                                            // the end is reported as a success with no message.
                                                            if (errorDetailList.isEmpty()) {
                                                                logEvent(
                                                                    "notification_voice_play",
                                                                    mapOf(
                                                                        "action" to "complete_all",
                                                                        "notice_id" to noticeId,
                                                                        "success" to "true"
                                                                    )
                                                                )
                                                                sender?.sendEnd(true, null)
                                                            } else {
                                                                val errorMsg = "播放失败,片段个数${voiceList.size},失败个数${errorDetailList.size};" +
                                                                    errorDetailList.joinToString(";") { "id:${it.first},原因:${it.second}" }
                                                                logEvent(
                                                                    "notification_voice_play",
                                                                    mapOf(
                                                                        "action" to "complete_with_errors",
                                                                        "notice_id" to noticeId,
                                                                        "success" to "false",
                                                                        "error_count" to errorDetailList.size.toString(),
                                                                        "total_count" to voiceList.size.toString(),
                                                                        "error_details" to errorMsg
                                                                    )
                                                                )
                                                                sender?.sendEnd(false, errorMsg)
                                                            }
                                                        }
                                                    }
                                                )
                                            }
                                            // Code 8 gets no system notification; instead the
                                            // notice is appended to the shared notices flow for
                                            // the UI to show.
                                            8 -> {
                                                logEvent(
                                                    "notification_handle",
                                                    mapOf(
                                                        "action" to "show_popup",
                                                        "notice_id" to (notice.messageId?.toString() ?: "unknown"),
                                                        "function_code" to "8"
                                                    )
                                                )
                                                // update applies the change atomically and retries
                                                // if another writer changed the value in between.
                                                // The list is copied rather than mutated, so the
                                                // list emitted earlier stays unchanged for
                                                // collectors.
                                                mAppInfo.noticesFlow.update {
                                                    ArrayList<NoticeItem>(it).also { it.add(notice) }
                                                }
                                            }
                                        }
                                    }
                                }
                            }.onFailure { error ->
                                logEvent(
                                    "notification_fetch",
                                    mapOf(
                                        "action" to "failure",
                                        "error" to (error.message ?: "unknown error"),
                                        "error_type" to error::class.java.simpleName,
                                        "timestamp" to System.currentTimeMillis().toString()
                                    )
                                )
                            }
                        } else {
                            logEvent(
                                "notification_fetch",
                                mapOf(
                                    "action" to "skipped",
                                    "reason" to "not_logged_in"
                                )
                            )
                        }
                        // Runs after both success and failure, so a failed fetch waits a full
                        // interval before retrying. isActive is checked again once the delay ends.
                        delay(interval)
                    }
                }
            }
    }

    /**
     * 检查应用是否在电池优化白名单中并记录系统信息
     * @return true - 应用在白名单中，不会被系统限制后台活动
     *         false - 应用在电池优化中，可能被系统限制后台活动
     */
    private fun reportBatteryOptimization(): Boolean {
        // Queries PowerManager afresh and logs the result on each call, so it runs once per
        // timestamped notice and once per sender. It uses the stored application, so it must not
        // run before start.
        val powerManager = application.getSystemService(Context.POWER_SERVICE) as PowerManager
        val isIgnoring = powerManager.isIgnoringBatteryOptimizations(application.packageName)
        logEvent("notification_system_info",
            mapOf(
                "type" to "battery_optimization",
                "is_ignoring" to isIgnoring.toString()
            )
        )
        return isIgnoring
    }

    /**
     * 通知记录信息发送器
     * @property messageId 消息 ID
     * @property smOrderId 订单 ID
     */
    private class NotificationRecordSender(
        val messageId: Long,
        val smOrderId: Long,
    ) {

        /** 响铃模式 */
        val ringerMode = try {
            // Property initializers run in declaration order when the sender is constructed.
            // Ringer mode, volume, battery state and model are captured once, at the moment the
            // notice is handled, and each reads the application set in start.
            val audioManager =
                application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val ringerMode = audioManager.ringerMode
            // The name is only for the log; the raw int is what is stored and sent to
            // startBroadcast.
            val modeName = when (ringerMode) {
                AudioManager.RINGER_MODE_SILENT -> "SILENT"
                AudioManager.RINGER_MODE_VIBRATE -> "VIBRATE"
                AudioManager.RINGER_MODE_NORMAL -> "NORMAL"
                else -> "UNKNOWN"
            }
            logEvent("notification_system_info",
                mapOf(
                    "type" to "ringer_mode",
                    "mode" to ringerMode.toString(),
                    "mode_name" to modeName
                )
            )
            ringerMode
        } catch (e: Exception) {
            logEvent("notification_system_info",
                mapOf(
                    "type" to "ringer_mode",
                    "error" to (e.message ?: "未知错误")
                )
            )
            // On any exception the value is null, and that null is passed on to startBroadcast.
            null
        }

        /** 当前音量百分比 */
        val currentVolume = try {
            val audioManager =
                application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Float division gives a whole-number percent rounded down: raw 7 of max 15 is 700/15
            // = 46.67, stored as 46. With max 0 and raw 0 the result is NaN, which toInt turns
            // into 0 instead of throwing.
            val volumePercent = ((currentVolume * 100.0f) / maxVolume).toInt()
            logEvent("notification_system_info",
                mapOf(
                    "type" to "volume",
                    "volume_percent" to volumePercent.toString(),
                    "raw_volume" to audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toString(),
                    "max_volume" to audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toString()
                )
            )
            volumePercent
        } catch (e: Exception) {
            logEvent("notification_system_info",
                mapOf(
                    "type" to "volume",
                    "error" to (e.message ?: "未知错误")
                )
            )
            null
        }

        /** 电池优化屏蔽状态：0-否 1-是 */
        val batteryOptIgnored = if (reportBatteryOptimization()) 1 else 0

        /** 设备型号 */
        val phoneModel = try {
            // Only the model is stored; manufacturer and Android version go to the log alone.
            val model = Build.MODEL
            logEvent("notification_system_info",
                mapOf(
                    "type" to "phone_model",
                    "model" to model,
                    "manufacturer" to Build.MANUFACTURER,
                    "android_version" to Build.VERSION.RELEASE
                )
            )
            model
        } catch (e: Exception) {
            logEvent("notification_system_info",
                mapOf(
                    "type" to "phone_model",
                    "error" to (e.message ?: "未知错误")
                )
            )
            null
        }

        /** APP上次开机时间 */
        val lastBootTime = App.appBootTime

        /** 作用域 */
        val scope = CoroutineScope(SupervisorJob())

        /** 开始发送任务 */
        var sendJob: Job? = null

        /**
         * Declared after every property, so it runs once they are all set and the log shows the
         * captured values, with null ones printed as null.
         */
        init {
            logEvent("notification_record",
                mapOf(
                    "action" to "init",
                    "message_id" to messageId.toString(),
                    "sm_order_id" to smOrderId.toString(),
                    "ringer_mode" to ringerMode.toString(),
                    "current_volume" to currentVolume.toString(),
                    "is_batt_opt_ignored" to batteryOptIgnored.toString(),
                    "phone_model" to (phoneModel ?: "null"),
                    "last_boot_time" to lastBootTime.toString()
                )
            )
        }

        /** 开始发送 */
        fun sendStart() {
            // Kept in sendJob so sendEnd can wait for this request before sending its own. A
            // failed start is logged and swallowed, so it does not stop the end report.
            sendJob = scope.launch {
                try {
                    serviceApi.startBroadcast(
                        messageId = messageId,
                        ringerMode = ringerMode,
                        currentVolume = currentVolume,
                        isBattOptIgnored = batteryOptIgnored,
                        phoneModel = phoneModel,
                        lastBootTime = lastBootTime,
                        smOrderId = smOrderId
                    ).await()
                } catch (e: Exception) {
                    logEvent("notification_record",
                        mapOf(
                            "action" to "send_start_error",
                            "message_id" to messageId.toString(),
                            "error" to (e.message ?: "未知错误")
                        )
                    )
                }
            }
        }

        /**
         * 结束广播
         * @param success 是否成功
         * @param errorMsg 错误消息
         */
        fun sendEnd(success: Boolean, errorMsg: String?) {
            logEvent("notification_record",
                mapOf(
                    "action" to "send_end",
                    "message_id" to messageId.toString(),
                    "sm_order_id" to smOrderId.toString(),
                    "success" to success.toString(),
                    "error_msg" to (errorMsg ?: "null")
                )
            )

            // Launched in the sender's own scope, so it can suspend on the start job without
            // holding up the voice callback or poll loop that called sendEnd.
            scope.launch {
                // 如果有开始任务正在运行，等待它完成
                sendJob?.let { job ->
                    if (job.isActive) {
                        // join waits for the start request to finish, whether it succeeded or
                        // failed. The server therefore sees start before end even when sendEnd
                        // follows sendStart at once, as on the skip paths.
                        try {
                            job.join()
                        } catch (e: Exception) {
                            logEvent("notification_record",
                                mapOf(
                                    "action" to "wait_start_job_error",
                                    "message_id" to messageId.toString(),
                                    "error" to (e.message ?: "未知错误")
                                )
                            )
                        }
                    }
                }
                // broadcastStatus is 0 on success and 1 on failure. The call is handed to
                // sendIgnoreResult instead of being awaited for a value.
                serviceApi.endBroadcast(
                    messageId = messageId,
                    broadcastStatus = if (success) 0 else 1,
                    errorMsg = errorMsg
                ).sendIgnoreResult()
            }
        }
    }

    /**
     * Sends a trace under the AppNotificationFetcher tag; when the client is null, the event is
     * dropped without error.
     */
    fun logEvent(eventName: String, params: Map<String, String>) {
        LegoInitializer.getInstance().client?.trace("AppNotificationFetcher", eventName, null, params)
    }
}
