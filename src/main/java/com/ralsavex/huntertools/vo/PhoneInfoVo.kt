package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/** The inspecting phone itself, sent as ext_data. */
@Keep
data class PhoneInfoVo(val ip: String?, val brand: String?, val model: String?)
