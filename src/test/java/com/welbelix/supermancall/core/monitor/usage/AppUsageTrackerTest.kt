package com.welbelix.supermancall.core.monitor.usage

import androidx.fragment.app.FragmentActivity
import app.lifecycle.AppLifecycleManager
import app.util.common.ToastUtil
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandIn
import standin.http.UpdateEndpoints
import webview.container.bridge.idleUntil
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class AppUsageTrackerTest {

    /** Going to the background stores the close time; the next process's first foreground reports it to the app-report endpoint, once. */
    @Test
    fun theCloseTimeIsReportedAtTheNextStartsFirstForeground() {
        StandIn.start()
        restartTheProcess()
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        screen.pause().stop()
        val closed = ToastUtil.getPrefs().getLong("lastClosedTime", -1L)
        assertTrue(closed > 0)
        // Back in front: the periodic close-time writes stop.
        screen.restart()

        restartTheProcess()
        val reports = UpdateEndpoints.REPORTS.size
        val appReports = { UpdateEndpoints.REPORTS.drop(reports).filter { it["report"] == "appReport" } }
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        idleUntil { appReports().isNotEmpty() }
        val info = JsonParser.parseString(appReports().single()["bodyJson"]).asJsonObject.getAsJsonObject("appStartInfo")
        assertEquals(closed, info["lastCloseTime"].asLong)
        assertEquals(-1L, ToastUtil.getPrefs().getLong("lastClosedTime", -1L))
    }

    /** As a new process: the App's start registers the tracker afresh, and no activity has started yet. */
    private fun restartTheProcess() {
        AppLifecycleManager.listeners.removeAll { it.javaClass.name.startsWith(AppUsageTracker::class.java.name) }
        (AppUsageTracker::class.java.getDeclaredField("started").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        AppLifecycleManager.activityCount = 0
        AppLifecycleManager.inForeground = false
        AppUsageTracker.start()
    }
}
