package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/** Where an IP address is, as the tools API tells. */
@Keep
data class TransIpVo(
    val ipAddress: String?,
    val country: String?,
    val province: String?,
    val city: String?,
    val operator: String?,
    val myIpAddress: String?
)
