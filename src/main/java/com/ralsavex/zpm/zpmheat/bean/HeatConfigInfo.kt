/*
 * Holds the filter for one heat query (page, date range, tracking type, click or exposure,
 * positions, version range) and flattens part of it into a string map.
 */
package com.ralsavex.zpm.zpmheat.bean

import androidx.annotation.Keep

/**
 * Desc: 热点配置信息
 *
 */
@Keep
data class HeatConfigInfo(

    // 页面id
    var pageId: String,

    var startDate: String,

    var endDate: String,
    // zpm埋点类型
    var type: String,

    // 是点击还是曝光
    var isClick: Boolean = true,
    var positionList: List<Int>? = null,

    // 最大最小版本范围
    var minVersion: String? = null,
    var maxVersion: String? = null
) {

    /**
     * Only six keys go into the map; isClick and positionList are left out, and a null version
     * becomes an empty string so every value is non-null.
     */
    fun toMap(): Map<String, String> {
        return mapOf(
            Pair("pageId", pageId),
            Pair("startDate", startDate),
            Pair("endDate", endDate),
            Pair("type", type),
            Pair("minVersion", minVersion ?: ""),
            Pair("maxVersion", maxVersion ?: "")
        )
    }
}
