package com.welbelix.supermancall.core.monitor.experience

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import app.tracking.ExperienceLogger
import app.tracking.ServiceStartInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryLifeObserverTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun batteryChanged(status: Int, level: Int, scale: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_STATUS, status)
        .putExtra(BatteryManager.EXTRA_LEVEL, level)
        .putExtra(BatteryManager.EXTRA_SCALE, scale)

    @Test
    fun theAppsBatteryWatchRecordsLevelAndChargingAndPluggingInClearsTheSamples() {
        ExperienceLogger.samples.clear()
        ExperienceLogger.samples["order-1"] = ServiceStartInfo(1L, 50f)

        send(batteryChanged(BatteryManager.BATTERY_STATUS_DISCHARGING, 3, 4))
        val observer = ExperienceLogger.batteryObserver
        assertEquals(75f, observer.batteryLevel, 0.001f)
        assertFalse(observer.isCharging)
        assertEquals(1, ExperienceLogger.samples.size)

        send(Intent(Intent.ACTION_POWER_CONNECTED))
        assertTrue(observer.isCharging)
        assertTrue(ExperienceLogger.samples.isEmpty())
    }

    @Test
    fun aFullBatteryCountsAsChargingAndOnlyAChangeReachesTheListener() {
        val changes = mutableListOf<Boolean>()
        val observer = BatteryLifeObserver().apply { chargingListener = { changes.add(it) } }

        observer.onReceive(app, batteryChanged(BatteryManager.BATTERY_STATUS_FULL, 100, 100))
        observer.onReceive(app, Intent(Intent.ACTION_POWER_CONNECTED))
        observer.onReceive(app, Intent(Intent.ACTION_POWER_DISCONNECTED))
        observer.onReceive(app, batteryChanged(BatteryManager.BATTERY_STATUS_NOT_CHARGING, 20, 100))

        assertEquals(listOf(true, false), changes)
        assertEquals(20f, observer.batteryLevel, 0.001f)
    }
}
