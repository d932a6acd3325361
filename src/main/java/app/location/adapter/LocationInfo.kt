package app.location.adapter

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/**
 * 位置信息
 */
data class LocationInfo(
    // 名称
    val name: String,
    // 地址
    val address: String,
    // 位置
    val latLng: LatLng,
    // 当前位置
    val isCurrent: Boolean
)
