/*
 * Handles the result of a single location request. A successful fix is published, saved and logged
 * just as for interval updates. In addition, the result, or null on failure, is handed to every
 * callback queued in LocationManager. The queue is then cleared and the single-request flag is
 * reset.
 */
package app.location

import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.welbelix.supermancall.core.hardware.location.LocationManager

class OnceLocationListener : TencentLocationListener {
    override fun onLocationChanged(
        location: TencentLocation?, error: Int, reason: String?
    ) {
        // loc is null for any non-OK error code, which lets waiting callbacks tell a failure from
        // a success.
        val loc = if (error == TencentLocation.ERROR_OK) {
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

            LocationManager.reportEvent(
                "location_once_success", mapOf(
                    "longitude" to location.longitude.toString(),
                    "latitude" to location.latitude.toString(),
                    "city" to (location.city ?: "unknown"),
                    "adCode" to (location.getadCode() ?: "unknown")
                )
            )

            current
        } else {
            LocationManager.reportEvent(
                "location_once_fail", mapOf(
                    "errorCode" to error.toString(),
                    "errorInfo" to (reason ?: "unknown")
                )
            )

            null
        }

        if (LocationManager.listeners.isNotEmpty()) {
            LocationManager.listeners.forEach { listener -> listener(loc) }
            // Clearing after delivery means each queued callback receives exactly this one result.
            LocationManager.listeners.clear()
        }
        // Reset on every result, whether success or failure and whether or not any callbacks were
        // waiting.
        LocationManager.singleLocationRequested = false
    }

    override fun onStatusUpdate(provider: String?, status: Int, desc: String?) {}
}
