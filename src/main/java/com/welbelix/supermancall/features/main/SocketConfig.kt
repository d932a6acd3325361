/*
 * Socket host, a port that defaults to 0, and a format switch string.
 */
package com.welbelix.supermancall.features.main

import androidx.annotation.Keep

@Keep
data class SocketConfig(
    val host: String? = null,
    val port: Int = 0,
    val formatSwitch: String? = null,
)
