/*
 * Lets web pages in the container read the engineer's location: the last known fix, periodic
 * updates, a single fix, or stopping updates. Each handler first sends a trace through the Lego
 * client and only prints any failure, so a tracing error never blocks the reply. The handlers then
 * work on the shared LocationManager singleton, whose locationRequested and
 * singleLocationRequested flags record which update streams are registered. Replies go through
 * respondWithCode with code 0 on success, and location fields are turned into strings in a map.
 */
package com.welbelix.supermancall.features.webview.abilities

import app.lego.client.LegoInitializer
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest
import app.location.LocInfo
import com.welbelix.supermancall.core.hardware.location.LocationManager
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Description:定位Ability
 */
@AbilityGroupForWeb
class LocInfoAbility : WebContainerAbility() {

    /**
     * The interval is in seconds: up_startLocationInterval multiplies it by 1000, so the default
     * 30 becomes 30000.
     */
    data class LocReqParam(val interval: Long = LOC_DEF_INTERVAL) : InvokeParam()

    /**
     * 获取工程师上一次定位信息
     */
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_getLocationInfo(req: WebViewJsRequest<InvokeParam>) {
        val data = req.data.toString()
        // Trace the H5 call through the Lego client
        val traceParams = HashMap<String, String>()
        try {
            traceParams["data"] = data
            traceParams["description"] = "H5能力: 获取工程师上一次定位信息"
            LegoInitializer.legoClient?.trace("LegacyLegoTrace", "up_getLocationInfo", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val locationManager: LocationManager = LocationManager.instance
        /**
         * Reads the cached value and never asks for a new fix; when no fix exists, curLoc is null
         * and every field below becomes the string "null".
         */
        val curLoc: LocInfo? = locationManager.locationFlow.value
        val p = HashMap<String, String>().apply {
            put("lng", curLoc?.lng.toString())
            put("lat", curLoc?.lat.toString())
            put("speed", curLoc?.speed.toString())
            put("bearing", curLoc?.bearing.toString())
            put("city", curLoc?.city.toString())
            put("adCode", (curLoc?.adCode ?: null).toString())
            // With no fix the time falls back to 0 and is formatted in the device's default time
            // zone, so a UTC+8 device shows "08:00:00"; Locale.CHINA does not change the zone.
            put("time", SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(Date(curLoc?.timeMillis ?: 0)))
        }
        req.respondWithCode(0, "success", p)
    }

    /**
     * 持续获取工程师定位信息
     */
    @AbilityMethodForWeb(param = LocReqParam::class)
    fun up_startLocationInterval(req: WebViewJsRequest<LocReqParam>) {
        val data = req.data.toString()
        // Trace the H5 call through the Lego client
        val traceParams = hashMapOf("url" to (url ?: ""))
        try {
            traceParams["data"] = data
            traceParams["description"] = "H5能力: 持续获取工程师定位信息"
            LegoInitializer.legoClient?.trace("LegacyLegoTrace", "up_startLocationInterval", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Seconds to milliseconds, e.g. 30 becomes 30000, the unit compared against
        // intervalLocationRequest.interval below.
        val interval = req.data.interval * 1000
        val locationManager = LocationManager.instance
        // If updates already run at this exact interval, it replies success without re-registering
        // or reporting an event.
        if (locationManager.locationRequested && locationManager.intervalLocationRequest.interval == interval) {
            req.respondWithCode(0, "success", null)
            return
        }
        locationManager.reportEvent("location_interval_start", mapOf("interval" to "$interval"))
        // The interval must be set before requestLocationUpdates below so the new registration
        // uses it.
        locationManager.intervalLocationRequest.interval = interval
        // Removes the old registration first, so only one registration of the listener, with the
        // new interval, stays active.
        if (locationManager.locationRequested) {
            locationManager.intervalLocationManager.removeUpdates(locationManager.intervalLocationListener)
            locationManager.locationRequested = false
        }
        locationManager.intervalLocationManager.requestLocationUpdates(
            locationManager.intervalLocationRequest,
            locationManager.intervalLocationListener
        )
        // Set after registering so the next call can detect a running stream at the same interval
        // and return early.
        locationManager.locationRequested = true
        req.respondWithCode(0, "success", null)
    }

    /**
     * 一次获取工程师定位信息
     */
    @AbilityMethodForWeb(param = LocReqParam::class)
    fun up_startLocationOnce(req: WebViewJsRequest<LocReqParam>) {
        val data = req.data.toString()
        // Trace the H5 call through the Lego client
        val traceParams = hashMapOf("url" to (url ?: ""))
        try {
            traceParams["data"] = data
            traceParams["description"] = "H5能力: 一次获取工程师定位信息"
            LegoInitializer.legoClient?.trace("LegacyLegoTrace", "up_startLocationOnce", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The reply is sent from the callback, not when this method returns; a null fix is
        // answered with code -1.
        LocationManager.instance.requestLocationOnce { curLoc ->
            if (curLoc == null) {
                req.respondWithCode(-1, "定位失败", null)
                return@requestLocationOnce
            }
            val p = HashMap<String, String>().apply {
                put("lng", curLoc.lng.toString())
                put("lat", curLoc.lat.toString())
                put("speed", curLoc.speed.toString())
                put("bearing", curLoc.bearing.toString())
                put("city", curLoc.city.toString())
                put("adCode", curLoc.adCode.toString())
                // Unlike up_getLocationInfo, curLoc is non-null here, so the real timestamp is
                // always formatted.
                put("time", SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(Date(curLoc.timeMillis)))
            }
            req.respondWithCode(0, "success", p)
        }
    }

    /**
     * 关闭定位能力
     */
    @AbilityMethodForWeb(param = InvokeParam::class)
    fun up_stopLocation(req: WebViewJsRequest<InvokeParam>) {
        val data = req.data.toString()
        // Trace the H5 call through the Lego client
        val traceParams = HashMap<String, String>()
        try {
            traceParams["data"] = data
            traceParams["description"] = "H5能力: 关闭定位能力"
            LegoInitializer.legoClient?.trace("LegacyLegoTrace", "up_stopLocation", null, traceParams)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val locationManager = LocationManager.instance
        // The event records which streams were active, so it must be sent before the flags are
        // cleared below.
        locationManager.reportEvent(
            "location_stop", mapOf(
                "once_started" to locationManager.singleLocationRequested.toString(),
                "interval_started" to locationManager.locationRequested.toString(),
            )
        )

        // Both listeners are removed whatever the flags say, and both flags are then reset, so a
        // later start re-registers from scratch.
        locationManager.singleLocationManager.removeUpdates(locationManager.singleLocationListener)
        locationManager.singleLocationRequested = false
        locationManager.intervalLocationManager.removeUpdates(locationManager.intervalLocationListener)
        locationManager.locationRequested = false
        req.respondWithCode(0, "success", null)
    }

    companion object {
        /**
         * Default for LocReqParam.interval, in seconds.
         */
        private const val LOC_DEF_INTERVAL = 30L
    }
}
