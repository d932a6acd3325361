package com.welbelix.supermancall.core.service.keepalive

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.welbelix.supermancall.core.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DoNotKillMePleaseTest {

    @Test
    fun appStartRunsTheServiceInTheForegroundAndSchedulesTheWorkerOnce() {
        val app: Application = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        shadowOf(Looper.getMainLooper()).idle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        assertEquals("后台运行中", shadowOf(notification).contentTitle)

        app.startForegroundService(Intent(app, DoNotKillMePlease::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("SupperManKeepAliveWorker").get()
        assertEquals(1, work.size)
        assertEquals(WorkInfo.State.ENQUEUED, work[0].state)
    }
}
