/*
 * Logs device memory figures to ExperienceLogger every two minutes until the calling scope is
 * cancelled. The first entry is written at once, before any delay. When getMemoryInfo fails, every
 * field is logged as the string "null".
 */
package com.welbelix.supermancall.core.monitor.experience

import android.app.ActivityManager
import android.content.Context
import app.tracking.ExperienceLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.TimeUnit

suspend fun CoroutineScope.monitorMemoryUsage(context: Context) {
    while (isActive) {
        val memoryInfo = getMemoryInfo(context)
        ExperienceLogger.logEvent(
            "memory_usage", mapOf(
                "available_memory" to memoryInfo?.availMem.toString(),
                "total_memory" to memoryInfo?.totalMem.toString(),
                "threshold" to memoryInfo?.threshold.toString(),
                "low_memory" to memoryInfo?.lowMemory.toString()
            )
        )
        // The loop waits here between samples, and cancelling the scope during the wait ends it.
        delay(TimeUnit.MINUTES.toMillis(2))
    }
}

/**
 * Any exception, including a failed cast of the system service, yields null instead of
 * propagating.
 */
private fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo? {
    return runCatching {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        ActivityManager.MemoryInfo().also {
            activityManager.getMemoryInfo(it)
        }
    }.getOrNull()
}
