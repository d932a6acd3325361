/*
 * A MapState case carrying a chosen point's coordinates, title, address and optional preview image
 * URL.
 */
package app.location.adapter

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

data class Finish(
    // 坐标
    val latLng: LatLng,
    // 标题
    val title: String,
    // 地址
    val address: String,
    // 地图预览Url
    val thumbnailUrl: String?,
) : MapState()
