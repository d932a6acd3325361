/*
 * Names the three mutually exclusive views the location list can show.
 */
package com.welbelix.supermancall.features.im.map.selectlocation

enum class LocationListShowType {
    LIST,    // 正常显示列表
    EMPTY,   // 空数据状态
    LOADING  // 加载中状态
}
