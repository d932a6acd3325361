package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/** One line of an inspection report. */
@Keep
data class IosReportItem(val name: String?, val value: String?)
