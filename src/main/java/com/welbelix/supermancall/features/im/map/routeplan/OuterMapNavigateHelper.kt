package com.welbelix.supermancall.features.im.map.routeplan

import android.net.Uri
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/**
 * Driving-route links into the installed map apps, from here (the app's current position) to the
 * target. Coordinates are GCJ-02, as the Tencent map gives them.
 */
object OuterMapNavigateHelper {

    fun amapNavigation(appName: String): (LatLng, String) -> Uri = { target, name ->
        Uri.parse("amapuri://route/plan/").buildUpon()
            .appendQueryParameter("sourceApplication", appName)
            .appendQueryParameter("dlat", target.latitude.toString())
            .appendQueryParameter("dlon", target.longitude.toString())
            .appendQueryParameter("dname", name)
            .appendQueryParameter("dev", "0")
            .appendQueryParameter("t", "0")
            .build()
    }

    fun tencentMapNavigation(appName: String): (LatLng, String) -> Uri = { target, name ->
        Uri.parse("qqmap://map/routeplan").buildUpon()
            .appendQueryParameter("type", "drive")
            .appendQueryParameter("to", name)
            .appendQueryParameter("tocoord", "${target.latitude},${target.longitude}")
            .appendQueryParameter("referer", appName)
            .build()
    }

    fun baiduMapNavigation(appName: String): (LatLng, String) -> Uri = { target, name ->
        Uri.parse("baidumap://map/direction").buildUpon()
            .appendQueryParameter("destination", "latlng:${target.latitude},${target.longitude}|name:$name")
            .appendQueryParameter("coord_type", "gcj02")
            .appendQueryParameter("mode", "driving")
            .appendQueryParameter("src", appName)
            .build()
    }
}
