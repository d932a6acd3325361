/*
 * Wraps AppStartInfo as the request body that AppUsageTracker serializes to JSON.
 */
package com.welbelix.supermancall.core.monitor.usage

import androidx.annotation.Keep

@Keep
data class ReportAppUsageParam(val appStartInfo: AppStartInfo)
