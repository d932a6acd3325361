package com.welbelix.supermancall.core

import com.welbelix.supermancall.core.hardware.location.LocationManager
import app.util.common.ToastUtil
import app.image.util.ReportParams
import app.common.CommonParams

class RequestParamsProvider: CommonParams.Provider {

    /**
     * Built anew on each call, so the headers reflect the current location and cookie.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val cookie = ReportParams.buildQueryString()
        // Without a location fix both coordinates are sent as "0.0".
        val location = LocationManager.locationFlow.value
        val lat = location?.lat?.toString() ?: "0.0"
        val lng = location?.lng?.toString() ?: "0.0"
        val deviceId = ToastUtil.mmkv().getString("key_device_uuid", "")
        return mutableMapOf(
            "t" to "999",
            "Cookie" to cookie,
            "lat" to lat,
            "lng" to lng,
            "deviceId" to deviceId //设备id
        )
    }
}
