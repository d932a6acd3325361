/*
 * Posts a download-finished notification that opens InstallApkActivity with the APK path when
 * tapped. Posting first calls createNotificationChannel, so callers don't need to set up the
 * channel themselves, and both functions use App.instance as their context.
 */
package app.update.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.welbelix.supermancall.R
import com.welbelix.supermancall.core.App
import com.welbelix.supermancall.core.update.InstallApkActivity
import com.welbelix.supermancall.core.update.model.VersionInfo
import java.io.File

private const val CHANNEL_ID = "app_update_download"

// 创建通知渠道
fun createNotificationChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "应用更新",
            NotificationManager.IMPORTANCE_LOW
        )
        val notificationManager =
            App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}

// 显示下载完成通知
fun showDownloadCompleteNotification(versionInfo: VersionInfo, apkFile: File) {
    createNotificationChannel()
    val context = App.instance
    // 创建一个Intent来启动InstallApkActivity
    val installIntent = Intent(context, InstallApkActivity::class.java).apply {
        // Only the absolute path is passed, and the apk_path key must match what
        // InstallApkActivity reads.
        putExtra("apk_path", apkFile.absolutePath)
        // NEW_TASK is needed because the activity is started from outside any activity, here from
        // the application context.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }

    // Android 12 起 PendingIntent 需声明 FLAG_IMMUTABLE
    val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }

    // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent, so a newer
    // notification overwrites the apk_path extra of an earlier one.
    val pendingIntent = PendingIntent.getActivity(context,
        0, installIntent, pendingFlags
    )

    val builder = NotificationCompat.Builder(context,CHANNEL_ID)
        .setSmallIcon(R.drawable.notfiy_logo)
        .setContentTitle("下载完成")
        .setContentText("点击安装新版本 ${versionInfo.version}")
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)

    // The fixed ID 10001 makes each new completion notification replace the previous one instead
    // of stacking.
    NotificationManagerCompat.from(context).notify(10001, builder.build())
}
