package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/** A phone found on Wi-Fi (type 2) and whether it was trusted over USB first. */
@Keep
data class TrustDevicesVo(
    var macAddress: String,
    var deviceName: String,
    var serviceName: String,
    var serviceIp: String,
    var isTrust: Boolean,
    var type: Int,
    var uuId: String,
    var trustTime: Long
)
