/*
 * Relaunches the app at SplashActivity and ends the current process; because delay suspends, it
 * must be called from a coroutine.
 */
package com.welbelix.supermancall.core.welsatix

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.welbelix.supermancall.features.splash.SplashActivity
import kotlinx.coroutines.delay

/**
 * 重启APP
 */
internal suspend fun AlertDialog.restartApp() {
    // 延迟1.5s
    delay(1500)
    // 以新任务启动闪屏页，随后结束当前进程
    val intent = Intent(context, SplashActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)

    // The process is killed only after startActivity has sent the launch request.
    android.os.Process.killProcess(android.os.Process.myPid())
}
