package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/** Whether a user may inspect. */
@Keep
data class CheckUidVo(val hasPermission: Boolean)
