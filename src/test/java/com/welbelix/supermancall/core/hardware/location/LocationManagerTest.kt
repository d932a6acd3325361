package com.welbelix.supermancall.core.hardware.location

import android.Manifest
import android.location.Location
import android.os.Looper
import app.location.LocInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.location.LocationManager as AndroidLocationManager

/** One request serves everyone waiting for a fix; a refused request answers them all with null. */
@RunWith(RobolectricTestRunner::class)
class LocationManagerTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun simulate(lat: Double, lng: Double) {
        val gps = shadowOf(app.getSystemService(AndroidLocationManager::class.java))
        gps.simulateLocation(Location(AndroidLocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; speed = 1.5f; time = System.currentTimeMillis()
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun waitingCallersShareOneFixAndARefusalAnswersThemWithNull() {
        val answers = mutableListOf<LocInfo?>()
        LocationManager.requestLocationOnce { answers += it }
        assertEquals(listOf<LocInfo?>(null), answers)
        assertFalse(LocationManager.singleLocationRequested)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        LocationManager.instance.requestLocationOnce { answers += it }
        LocationManager.instance.requestLocationOnce { answers += it }
        simulate(31.2, 121.5)
        simulate(40.0, 116.0)

        assertEquals(3, answers.size)
        assertEquals(answers[1], answers[2])
        assertEquals(121.5, answers[1]!!.lng!!, 0.0)
        assertEquals(answers[1], LocationManager.locationFlow.value)
        assertNull(answers[0])
    }
}
