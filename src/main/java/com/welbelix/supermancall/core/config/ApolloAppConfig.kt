/*
 * Holds app-level settings, each with a default; @Keep stops code shrinking from removing or
 * renaming its members.
 */
package com.welbelix.supermancall.core.config

import androidx.annotation.Keep

@Keep
data class ApolloAppConfig(
    /**
     * 待抢单自动通知间隔
     */
    val loopNotificationInterval: Long = 30_000,

    val homeVersion: Int = 2,

    val locModeOnlyNet: Boolean = false,

    val useNewUpdate: Boolean = true,
)
