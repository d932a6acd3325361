/*
 * Consumes one location fix. A non-null fix is stored on the presenter, marked and centred on;
 * null is ignored.
 */
package com.welbelix.supermancall.features.im.map.routeplan

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/**
 * 定位成功后更新当前位置标记并将镜头移到当前位置；若已显示路线，则移除路线。
 */
internal class GoCurrentLocationCallback(private val presenter: RoutePlanPresenter) : (LatLng?) -> Unit {
    override fun invoke(location: LatLng?) {
        location?.let {
            presenter.currentLocation = it

            presenter.view.setCurrentMarker(it)
            presenter.view.moveMapCamera(it, true)

            // Clearing the flag makes the next provideRoutePlan call plan from the new fix instead
            // of removing the route.
            if (presenter.routePlanned) {

                presenter.view.removeRoutePlan()
                presenter.routePlanned = false
            }
        }
    }
}
