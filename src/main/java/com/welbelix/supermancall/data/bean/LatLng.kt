/*
 * Pairs latitude and longitude, latitude first, unlike MyLngLat.
 */
package com.welbelix.supermancall.data.bean

data class LatLng(
    val lat: Double,
    val lng: Double
)
