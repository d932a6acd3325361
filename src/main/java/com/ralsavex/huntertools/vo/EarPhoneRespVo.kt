package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/** The server's report for earphones attached over USB. */
@Keep
data class EarPhoneRespVo(val reportId: String?, val reportUrl: String?)
