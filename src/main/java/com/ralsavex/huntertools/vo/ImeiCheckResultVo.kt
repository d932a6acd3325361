package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/** The server's report for an Android phone, found by IMEI or serial number. */
@Keep
data class ImeiCheckResultVo(val reportId: String?, val reportUrl: String?)
