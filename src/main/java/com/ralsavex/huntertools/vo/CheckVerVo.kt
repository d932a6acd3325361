package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/** The version check: whether a newer native library is at packageUrl, and its version name. */
@Keep
data class CheckVerVo(val update: Boolean, val packageUrl: String, val verCodeName: String?)
