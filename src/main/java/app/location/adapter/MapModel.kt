package app.location.adapter

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions

/**
 * 位置数据
 */
data class MapModel(
    // 经纬度
    val latLng: LatLng,
    // mark
    val marker: MarkerOptions? = MarkerOptions(latLng)
        .anchor(0.51f, 0.57f)
        .icon(
            BitmapDescriptorFactory.fromResource(
                R.drawable.icon_location_end
            )
        )
        .draggable(false),
    // 是否清除所有mark
    val clearAllMarker: Boolean = true,
    // 设置缩放级别
    val zoom: Int? = 16,
    // 移动动画时间
    val animateTime: Long = 500
)
