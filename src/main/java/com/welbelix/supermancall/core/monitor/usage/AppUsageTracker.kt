/*
 * Records when the app goes to the background and reports that time, with the next launch time, on
 * the first foreground. start registers one listener with AppLifecycleManager. On background the
 * listener writes the current time to prefs under lastClosedTime and rewrites it every 10 seconds
 * in a job on the shared scope. On foreground that job is cancelled. On the listener's first
 * foreground, a stored time is removed, sent as JSON through AppReportApi, and the outcome is
 * written to the log client.
 */
package com.welbelix.supermancall.core.monitor.usage

import android.app.Activity
import com.welbelix.supermancall.common.extention.awaitResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.lifecycle.AppLifecycleManager
import h.b0.c.b.h.api.AppReportApi
import app.util.common.ToastUtil
import app.lego.client.LegoInitializer
import im.common.HttpApiBuilder
import java.util.concurrent.atomic.AtomicBoolean

/**
 * App使用时间追踪
 */
object AppUsageTracker {
    private val started = AtomicBoolean(false)
    private val apiService by lazy { HttpApiBuilder.retrofit.create(AppReportApi::class.java) }
    /**
     * SupervisorJob keeps one failed report or write loop from cancelling the other coroutines on
     * this scope.
     */
    private val coroutineScope by lazy { CoroutineScope(SupervisorJob()) }

    fun start() {
        // compareAndSet lets only the first call register the listener, even when calls come from
        // several threads.
        if (started.compareAndSet(false, true)) {
            /**
             * 前台时取消后台记录任务，首次进入前台时上报上次的关闭时间；后台时定期记录关闭时间
             */
            AppLifecycleManager.instance.registerListener(object : AppLifecycleManager.AppLifecycleListener {
                private var backgroundJob: Job? = null
                private var resumeCount = 0
                override fun onForeground(activity: Activity) {
                    backgroundJob?.cancel()
                    ++resumeCount
                    // resumeCount belongs to this listener, so only the first onForeground after
                    // start reports; later foregrounds only cancel the write job.
                    if (resumeCount == 1) {
                        //app启动，看是否有数据需要上报
                        val lastClosedTime = ToastUtil.getPrefs().getLong("lastClosedTime", -1L)
                        if (lastClosedTime != -1L) {
                            // The value is removed before the upload, so a failed report is not
                            // retried on a later launch.
                            ToastUtil.getPrefs().remove("lastClosedTime")
                            coroutineScope.launch {
                                val appStartInfo = AppStartInfo(
                                    startTime = System.currentTimeMillis(),
                                    lastCloseTime = lastClosedTime,
                                )
                                val param = ReportAppUsageParam(appStartInfo)
                                val paramJson = ToastUtil.json().toJson(param)
                                val result = apiService.appReport(paramJson).awaitResult()
                                val details = mutableMapOf<String, String?>(
                                    "startTime" to appStartInfo.startTime.toString(),
                                    "lastCloseTime" to appStartInfo.lastCloseTime.toString()
                                )
                                result.onSuccess {
                                    // The result codes are 1 when the server returns true, 2 for
                                    // any other success value, and 3 on failure together with its
                                    // message.
                                    details["result"] = if (it == true) "1" else "2"
                                }.onFailure {
                                    details["result"] = "3"
                                    details["msg"] = it.message
                                }
                                val logger = LegoInitializer.instance.client
                                logger?.writeLog("AppUsageTracker", "sendAppStartInfo", null, details)
                            }
                        }
                    }
                }

                override fun onBackground(activity: Activity) {
                    ToastUtil.getPrefs().putLong("lastClosedTime", System.currentTimeMillis())
                    backgroundJob = coroutineScope.launch {
                        //每10s记录一次，避免app被系统回收后无法记录时间
                        while (isActive) {
                            delay(10000)
                            ToastUtil.getPrefs().putLong("lastClosedTime", System.currentTimeMillis())
                        }
                    }
                }
            })
        }
    }
}
