package com.welbelix.supermancall.core.monitor.usage

import androidx.annotation.Keep

/**
 * App启动信息
 */
@Keep
data class AppStartInfo(
    val startTime: Long,
    val lastCloseTime: Long,
)
