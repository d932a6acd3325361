package com.welbelix.supermancall.core.hardware.record

import android.os.Looper
import app.audio.recorder.RecordInfo
import com.welbelix.supermancall.core.hardware.record.room.AppDataBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Recording (job 5): an order's audio goes in pieces, each kept in the database, until the total time is over. */
@RunWith(RobolectricTestRunner::class)
class RecordControllerTest {

    @Test
    fun piecesFollowEachOtherUntilTheTotalTimeIsOver() {
        val order = "R-1216"
        val controller = RecordController()
        RecordManager.setRecordState(true)
        controller.startRecord(RecordInfo(order, audioType = 1, recordTime = 1, recordTotalTime = 2, recordAlways = false))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(RecordManager.recordState)
        // The pieces run on the looper's clock, the total on the wall clock.
        Thread.sleep(2_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(RecordManager.recordState)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        val pieces = AppDataBase.instance.recordDao().selectByOrderNo(order)
        assertEquals(2, pieces.size)
        assertEquals(2, pieces.map { it.fileName }.toSet().size)
        assertTrue(pieces.all { it.startTime != null && it.endTime != null })
    }
}
