package com.welbelix.supermancall.core.update

import app.update.ui.DownloadState2
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIn
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadFlowTest {

    private val dir = File(RuntimeEnvironment.getApplication().cacheDir, "download")

    private fun states(url: String, file: File) = runBlocking { flow { downloadTo(url, file) }.toList() }

    @Test
    fun apkIsSavedWithRisingProgressThenIdle() {
        StandIn.start()
        val apk = File(dir, "supermancall_9.9.0.apk")
        val states = states("https://update.example/apk/supermancall_9.9.0.apk", apk)

        assertEquals(300 * 1024L, apk.length())
        val progress = states.filterIsInstance<DownloadState2.InProgress>().map { it.progress }
        assertEquals(0, progress.first())
        assertEquals(100, progress.last())
        assertEquals(progress.sorted(), progress)
        assertEquals(DownloadState2.Idle, states.last())
    }

    @Test
    fun failuresEndInOneErrorAndLeaveNoFile() {
        StandIn.start()
        val missing = File(dir, "missing.apk")
        val notFound = states("https://update.example/apk/missing.apk", missing)
        assertEquals(1, notFound.size)
        assertTrue((notFound[0] as DownloadState2.Error).throwable.message!!.contains("404"))
        assertFalse(missing.exists())

        val blank = states(" ", missing)
        assertTrue((blank.single() as DownloadState2.Error).throwable is IllegalArgumentException)
    }
}
