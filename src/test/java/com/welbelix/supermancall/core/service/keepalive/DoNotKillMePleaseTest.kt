package com.welbelix.supermancall.core.service.keepalive

import android.app.Application
import android.app.Service
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.welbelix.supermancall.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DoNotKillMePleaseTest {

    @Test
    fun appStartRunsTheServiceInTheForegroundAndSchedulesTheWorkerOnce() {
        val app: Application = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        // The platform creates the manifest's providers (WorkManager's initializer among them) as
        // the process starts; Robolectric does it when asked.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.welbelix.supermancall.androidx-startup")
        val started = shadowOf(app).nextStartedService
        assertEquals(DoNotKillMePlease::class.java.name, started.component!!.className)

        val controller = Robolectric.buildService(DoNotKillMePlease::class.java, started).create()
        val service = controller.get()
        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        assertEquals("后台运行中", shadowOf(notification).contentTitle)

        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1))
        service.onStartCommand(started, 0, 2)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SupperManKeepAliveWorker").get()
        assertEquals(1, work.size)
        assertEquals(WorkInfo.State.ENQUEUED, work[0].state)
    }
}
