/*
 * Waits, opens the splash screen in a new task, then kills this process so the app comes back
 * fresh.
 */
package com.welbelix.supermancall.core.premission

import android.content.Context
import android.content.Intent
import android.os.Process
import com.welbelix.supermancall.features.splash.SplashActivity
import kotlinx.coroutines.delay

internal suspend fun restartAfterDelay(context: Context) {
    // 加个1.5秒延迟，执行重启操作
    delay(1500)
    val intent = Intent(context, SplashActivity::class.java)
    // Required when the context is not an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
    Process.killProcess(Process.myPid())
}
