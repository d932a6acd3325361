package com.ralsavex.zpm.zpmheat.bean

import androidx.annotation.Keep

/**
 * Desc: 热点详情接口response
 *
 */
@Keep
data class HeatRes(val status: String, val message: String?, val data: HeatInfo?)
