package app.location.adapter

/**
 * 位置数据
 */
data class LocationListModel(
    val showPositionHint: Boolean,
    // 位置列表
    val items: List<LocationInfo>,
    // 还有更多
    val hasMore: Boolean?
)
