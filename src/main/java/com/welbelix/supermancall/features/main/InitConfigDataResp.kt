/*
 * Holds optional socket settings, the setup items, and two integers that default to 30 and 50.
 */
package com.welbelix.supermancall.features.main

import androidx.annotation.Keep

@Keep
data class InitConfigDataResp(
    val socketConf: SocketConfig? = null,
    val initSetupList: MutableList<SetupItem>?,
    val intervalTime: Int = 30,
    val engineerMoveDistanceConfig: Int = 50,
)
