package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/** The crash logs of one report, uploaded together. */
@Keep
data class PanicFullAllVo(
    val uid: String?,
    val imei: String?,
    val serialNumber: String?,
    val channel: String?,
    val reportId: String,
    val list: List<PanicFullVo>?,
    val tk: String?,
    val version: String?
)
