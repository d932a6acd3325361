package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/** Whether an SDK token is valid. */
@Keep
data class CheckTokenVo(val valid: Boolean)
