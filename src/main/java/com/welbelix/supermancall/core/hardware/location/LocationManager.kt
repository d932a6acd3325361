package com.welbelix.supermancall.core.hardware.location

import android.os.Looper
import app.lego.client.LegoInitializer
import app.location.IntervalLocationListener
import app.location.LocInfo
import app.location.OnceLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.welbelix.supermancall.core.App
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The engineer's location: one fix on request and, once started, a fix at every interval. The
 * listeners write [locationState]; everyone else reads it as [locationFlow].
 */
object LocationManager {

    @JvmField
    val locationState = MutableStateFlow<LocInfo?>(null)

    @JvmField
    val locationFlow: StateFlow<LocInfo?> = locationState

    val instance: LocationManager
        get() = this

    /** Callers waiting for the next single fix; the single listener calls each once. */
    val listeners = mutableListOf<(LocInfo?) -> Unit>()
    var singleLocationRequested = false
    var locationRequested = false

    val singleLocationManager: TencentLocationManager by lazy { TencentLocationManager.getInstance(App.instance) }
    val intervalLocationManager: TencentLocationManager by lazy { TencentLocationManager.getInstance(App.instance) }
    val singleLocationListener = OnceLocationListener()
    val intervalLocationListener = IntervalLocationListener()
    val intervalLocationRequest: TencentLocationRequest = TencentLocationRequest.create().setInterval(30_000L)

    /** Hands the next fix, or null when locating fails, to [listener]; one request serves all waiting. */
    fun requestLocationOnce(listener: (LocInfo?) -> Unit) {
        listeners.add(listener)
        if (singleLocationRequested) return
        singleLocationRequested = true
        val code = singleLocationManager.requestSingleFreshLocation(
            TencentLocationRequest.create(), singleLocationListener, Looper.getMainLooper()
        )
        if (code != 0) {
            singleLocationListener.onLocationChanged(null, code, "request refused: $code")
        }
    }

    fun reportEvent(actionType: String, params: Map<String, String>) {
        LegoInitializer.client?.writeLog("LocationManager", actionType, null, params)
    }
}
