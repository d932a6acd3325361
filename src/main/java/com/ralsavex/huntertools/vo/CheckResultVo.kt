package com.ralsavex.huntertools.vo

import androidx.annotation.Keep

/**
 * What every inspection call hands its listener or observer, as JSON: code "0" for success, the
 * result or event type in data, msg for the user, and param for extra text (a udid, a device's JSON).
 */
@Keep
data class CheckResultVo(val code: String?, val data: Any?, val msg: String?, val cmd: String?, val param: String?)
