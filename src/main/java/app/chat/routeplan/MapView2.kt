/*
 * Declares the view side of route planning: a loading toggle, drawing and removing a polyline
 * between current and target points, camera moves and two markers.
 */
package app.chat.routeplan

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

interface MapView2 {
    // 显示加载状态
    fun setLoading(loading: Boolean)
    // 显示路径规划
    fun showRoutePlan(current: LatLng, target: LatLng, polyline: List<LatLng>)
    // 移除路径规划
    fun removeRoutePlan()

    /**
     * 设置地图当前展示位置
     */
    fun moveMapCamera(latLng: LatLng, animated: Boolean)

    /**
     * 设置地图标记坐标
     */
    fun setCurrentMarker(latLng: LatLng)

    /**
     * 设置地图标记坐标
     */
    fun setTargetMarker(latLng: LatLng)
}
