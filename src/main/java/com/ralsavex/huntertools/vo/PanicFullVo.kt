package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/** One crash (panic) log read from the phone. */
@Keep
data class PanicFullVo(var date: String?, var panicString: String?)
