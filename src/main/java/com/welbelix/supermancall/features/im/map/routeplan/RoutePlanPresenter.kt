/*
 * Drives a map screen that shows a fixed target and the user's position, and toggles a driving
 * route between them. The presenter holds the last fix and whether a route is shown, while the
 * view draws the markers, camera, loading state and route line. Construction marks the target and
 * centres on it. It fetches the user's position only when fine location is granted for the nearby
 * scene.
 */
package com.welbelix.supermancall.features.im.map.routeplan

import android.Manifest

import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.DrivingParam
import com.tencent.lbssearch.`object`.param.RoutePlanningParam
import com.tencent.lbssearch.`object`.result.DrivingResultObject
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.welbelix.supermancall.core.hardware.location.LocationManager

import app.chat.routeplan.MapView2
import app.map.search.TencentSearchHolder
import app.permission2.PermissionChecker2
import com.welbelix.supermancall.core.App
import app.util3.AppUtils
import permission.catalog.UsageScenes

class RoutePlanPresenter(val view: MapView2, val target: LatLng) {
    var currentLocation: LatLng? = null

    /**
     * True while a route is shown; provideRoutePlan uses it to choose between planning and
     * clearing.
     */
    var routePlanned = false

    init {
        val applicationContext = App.getAppContext()
        if (PermissionChecker2.isGrantedForScene(applicationContext, UsageScenes.NEARBY_SCENES.id, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Only marks the position; the camera stays on the target.
            getCurrentLocation {
                if (it != null) {
                    currentLocation = it
                    view.setCurrentMarker(it)
                }
            }
        }

        view.setTargetMarker(target)
        view.moveMapCamera(target, false)
    }

    /** Locates, then shows the current position and centres the map on it. */
    fun goCurrentLocation() = getCurrentLocation(GoCurrentLocationCallback(this))

    fun getCurrentLocation(result: (LatLng?) -> Unit) {
        LocationManager.instance.requestLocationOnce {
            if (it != null) {
                // A missing coordinate becomes 0.0, so a fix with lat null and lng 12.5 yields
                // LatLng(0.0, 12.5).
                result(LatLng(it.lat ?: 0.0, it.lng ?: 0.0))
            } else {
                result(null)
                AppUtils.showTipDialog("定位失败")
            }
        }
    }

    fun provideRoutePlan() {
        if (routePlanned.not()) {
            view.setLoading(true)
            val current = currentLocation
            // Without a fix, locate first; on failure only the loading state is cleared.
            if (current == null) {
                getCurrentLocation {
                    if (it == null) {
                        view.setLoading(false)
                    } else {
                        currentLocation = it
                        view.setCurrentMarker(it)
                        // With currentLocation now set, the repeat call reaches the search branch,
                        // since routePlanned is still false.
                        provideRoutePlan()
                    }
                }
            } else {
                val driving = DrivingParam()
                driving.from(current).to(target)
                driving.policy(RoutePlanningParam.DrivingPolicy.LEAST_DISTANCE)
                TencentSearchHolder.searcher.getRoutePlan(driving, object : HttpResponseListener<DrivingResultObject> {
                    override fun onSuccess(code: Int, result: DrivingResultObject) {
                        // The flag is set even when no polyline comes back, so the next call
                        // clears instead of retrying.
                        routePlanned = true
                        view.setLoading(false)
                        // Only the first route's polyline is drawn.
                        val polyline = result.result?.routes?.getOrNull(0)?.polyline
                        if (!polyline.isNullOrEmpty()) {
                            view.showRoutePlan(current, target, polyline)
                        }
                    }

                    override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                        routePlanned = false
                        view.setLoading(false)
                        msg?.let {
                            AppUtils.showTipDialog(it)
                        }
                    }
                })
            }
        } else {
            // A second call acts as a toggle: it removes the route and recentres on the target.
            routePlanned = false
            view.removeRoutePlan()
            view.moveMapCamera(target, true)
        }
    }

}
