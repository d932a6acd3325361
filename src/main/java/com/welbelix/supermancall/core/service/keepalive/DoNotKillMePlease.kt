/*
 * Keeps the app in the foreground with an ongoing notification and, on every start command,
 * enqueues a unique periodic KeepAliveWorker job. The channel must exist before startForeground on
 * Android 8.0+, and its ID is shared with KeepAliveWorker.
 */
package com.welbelix.supermancall.core.service.keepalive

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.welbelix.supermancall.R
import java.util.concurrent.TimeUnit

class DoNotKillMePlease : Service() {

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知渠道,android8.0以后需要
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(
                    NotificationChannel(
                        "SuperCallService_channel_foreground",
                        "上门超人前台通知",
                        NotificationManager.IMPORTANCE_HIGH,
                    ).apply { lockscreenVisibility = Notification.VISIBILITY_PUBLIC })
        }
        // Ongoing and not auto-cancelled, so it stays shown while the service runs in the
        // foreground.
        val notify = NotificationCompat.Builder(this, "SuperCallService_channel_foreground")
            .setAutoCancel(false)
            .setContentTitle("后台运行中")
            .setContentText("请不要关闭APP和此通知")
            .setWhen(System.currentTimeMillis())
            // 使用应用icon来作为通知icon
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
            .build()

        //将服务置于前台状态
        startForeground(1, notify)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A 15-minute period with a 5-minute flex window, so each run falls in the last 5 minutes
        // of a period; the first run waits another 15 minutes.
        val work = PeriodicWorkRequest.Builder(
            KeepAliveWorker::class.java,
            15,
            TimeUnit.MINUTES, // 15min是最小执行时间间隔
            5,
            TimeUnit.MINUTES // 在周期间隔距离前5分钟运行
        ).setConstraints(Constraints.NONE).setInitialDelay(15, TimeUnit.MINUTES).build()
        // KEEP leaves an already enqueued job alone, so repeated starts don't reset its schedule.
        WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
            "SupperManKeepAliveWorker",
            ExistingPeriodicWorkPolicy.KEEP,
            work
        )
        // Asks the system to recreate the service after it is killed, then calls this again with a
        // null intent.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
