package com.ralsavex.zpm.zpmheat.bean

import androidx.annotation.Keep

/**
 * Desc: 热点详情
 *
 */
@Keep
data class HeatInfo(

    // 页面总曝光pv
    val zpmshowPagePV: String,

    val zpmshowPageUV: String,

    val areaexposurePagePV: String,

    val areaexposurePageUV: String,

    // 当前页面热点信息列表
    val heatList: List<HeatBean>?
)
