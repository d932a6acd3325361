/*
 * Handles repeated location callbacks. On success it builds a LocInfo stamped with the device
 * clock, publishes it to LocationManager's state, saves it and logs a success event. On failure it
 * only logs the error code and reason.
 */
package app.location

import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.welbelix.supermancall.core.hardware.location.LocationManager

class IntervalLocationListener : TencentLocationListener {
    override fun onLocationChanged(
        location: TencentLocation?,
        error: Int,
        reason: String?
    ) {
        if (error == TencentLocation.ERROR_OK) {
            // When the fix has no city, the previously published city is carried over, so the
            // state must be read before it is overwritten below.
            val current = LocInfo(
                location!!.longitude,
                location.latitude,
                location.speed,
                location.bearing,
                location.city ?: LocationManager.locationState.value?.city,
                adCode = location.getadCode(),
                timeMillis = System.currentTimeMillis()
            )

            LocationManager.locationState.value = current
            LocationManager.savePosition(current)

            // A missing city or adCode is reported as "unknown".
            LocationManager.reportEvent(
                "location_interval_success", mapOf(
                    "longitude" to location.longitude.toString(),
                    "latitude" to location.latitude.toString(),
                    "city" to (location.city ?: "unknown"),
                    "adCode" to (location.getadCode() ?: "unknown")
                )
            )
        } else {
            LocationManager.reportEvent(
                "location_interval_fail", mapOf(
                    "errorCode" to error.toString(),
                    "errorInfo" to (reason ?: "unknown")
                )
            )
        }
    }

    override fun onStatusUpdate(provider: String?, status: Int, desc: String?) {}
}
