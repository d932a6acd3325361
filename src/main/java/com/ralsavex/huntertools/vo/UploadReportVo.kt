package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/** The server's answer to an upload. */
@Keep
data class UploadReportVo(val reportId: String?)
