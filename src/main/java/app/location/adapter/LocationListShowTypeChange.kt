/*
 * A MapState case that carries a new list display type.
 */
package app.location.adapter

import com.welbelix.supermancall.features.im.map.selectlocation.LocationListShowType

data class LocationListShowTypeChange(
    val showType: LocationListShowType,
) : MapState()
