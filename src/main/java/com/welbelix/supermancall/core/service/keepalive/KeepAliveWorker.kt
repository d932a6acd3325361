/*
 * A periodic worker whose only task is to report success, plus the foreground notification
 * WorkManager asks for when it runs this as foreground or expedited work. The notification repeats
 * DoNotKillMePlease's channel and text, so both share one channel.
 */
package com.welbelix.supermancall.core.service.keepalive

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.welbelix.supermancall.R

class KeepAliveWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {
    /**
     * Does no work; each run just ends successfully, so the periodic schedule carries on.
     */
    override suspend fun doWork(): Result {
        return Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // Creating the same channel ID again does not add a second channel, so repeating this on
        // each call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道,android8.0以后需要
            (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(
                    NotificationChannel(
                        "SuperCallService_channel_foreground",
                        "上门超人前台通知",
                        NotificationManager.IMPORTANCE_HIGH,
                    ).apply { lockscreenVisibility = Notification.VISIBILITY_PUBLIC })
        }
        val notify =
            NotificationCompat.Builder(
                applicationContext,
                "SuperCallService_channel_foreground"
            )
                .setAutoCancel(false)
                .setContentTitle("后台运行中")
                .setContentText("请不要关闭APP和此通知")
                .setWhen(System.currentTimeMillis())
                // 使用应用icon来作为通知icon
                .setSmallIcon(R.mipmap.ic_launcher)
                .setOngoing(true)
                .build()
        // ID 100 differs from the service's ID 1, so the two notifications don't replace each
        // other.
        return ForegroundInfo(100, notify)
    }
}
