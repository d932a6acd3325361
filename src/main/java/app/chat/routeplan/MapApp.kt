/*
 * Pairs a display name with a function that builds a Uri from a target coordinate and name.
 */
package app.chat.routeplan

import android.net.Uri

import com.tencent.tencentmap.mapsdk.maps.model.LatLng

data class MapApp(
    val name: String,
    @JvmField val getUri: (targetLatLng: LatLng, name: String) -> Uri
)
