package com.welbelix.supermancall.core.hardware.location

import android.location.Location
import android.os.Looper
import app.lego.client.LegoInitializer
import app.location.IntervalLocationListener
import app.location.LocInfo
import app.location.OnceLocationListener
import app.location.PositionApi
import app.util.common.ToastUtil
import com.ralsavex.module.network.retrofitzz.ZZCallback
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.welbelix.supermancall.core.App
import im.common.HttpApiBuilder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The engineer's location: one fix on request and, once started, a fix at every interval. The
 * listeners write [locationState]; everyone else reads it as [locationFlow]. Each fix goes to
 * [savePosition], which posts the engineer's position once they have moved far enough.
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

    /** The position last posted (engineerSavePosition); null until the first fix. */
    var postedLocation: LocInfo? = null

    /**
     * Posts [location] as the engineer's position when it is the first fix or lies farther than the
     * move distance Main stores from the init config (50 m without one) from the one last posted.
     */
    fun savePosition(location: LocInfo) {
        val last = postedLocation
        if (last != null) {
            val meters = FloatArray(1)
            Location.distanceBetween(last.lat ?: 0.0, last.lng ?: 0.0, location.lat ?: 0.0, location.lng ?: 0.0, meters)
            if (meters[0] <= ToastUtil.storage().getInt("key_setting_refresh_distance", 50)) return
        }
        postedLocation = location
        HttpApiBuilder.create(PositionApi::class.java).savePosition(location.lng, location.lat, location.speed,
            location.bearing, ToastUtil.mmkv().getString("key_device_uuid", "")).enqueue(object : ZZCallback<Any?>() {
            override fun onError(throwable: Throwable) {
                if (postedLocation === location) postedLocation = last
            }
            override fun onFail(respCode: Int, errMsg: String) {
                if (postedLocation === location) postedLocation = last
            }
            override fun onSuccess(data: Any?) {}
        })
    }

    fun reportEvent(actionType: String, params: Map<String, String>) {
        LegoInitializer.client?.writeLog("LocationManager", actionType, null, params)
    }
}
