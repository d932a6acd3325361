package app.audio.recorder

import app.audio.recorder.db.AudioRecord
import com.welbelix.supermancall.core.hardware.record.room.AppDataBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIn
import standin.http.MediaEndpoints
import java.io.File

/** The retry of recordings whose upload failed: uploadable ones go up, dead ones leave the queue. */
@RunWith(RobolectricTestRunner::class)
class RecordExceptionHandlerTest {

    private val dao = AppDataBase.instance.recordDao()

    private fun pending(name: String, orderNo: String?, retryTimes: Int, withFile: Boolean): AudioRecord {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        if (withFile) file.writeBytes(byteArrayOf(1, 2, 3)) else file.delete()
        return AudioRecord(2, orderNo, "t", "2026-12-16 08:00:00", "2026-12-16 08:01:00", name, file.path, null, retryTimes, 0)
            .also { dao.insert(it) }
    }

    @Test
    fun uploadableRecordingsAreRetriedAndDeadOnesLeaveTheQueue() {
        StandIn.start()
        pending("ok.m4a", "R1", 0, withFile = true)
        pending("tired.m4a", "R2", 4, withFile = true)
        pending("gone.m4a", "R3", 0, withFile = false)
        pending("green.m4a", "orderNo-R4_recordType-1", 0, withFile = true)

        RecordExceptionHandler().apply {
            needUpToOss = true
            pendingItems = itemDao.selectByIsDone(0).toMutableList()
            processNextItem()
        }

        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end && dao.selectByIsDone(0).isNotEmpty()) Thread.sleep(50)
        val rows = (dao.selectByIsDone(1) + dao.selectByIsDone(0)).associateBy { it.fileName }
        assertEquals(emptyList<String>(), dao.selectByIsDone(0).map { it.fileName })
        // Uploaded: the count of attempts went up and the object store has the file.
        assertEquals(1, rows.getValue("ok.m4a").retryTimes)
        assertTrue(MediaEndpoints.OBJECTS.keys.any { it.endsWith("/record/R1/ok.m4a") })
        // Past the retry limit, or without its file: done without an upload.
        assertFalse(MediaEndpoints.OBJECTS.keys.any { it.endsWith("tired.m4a") || it.endsWith("gone.m4a") })
        // A recording of record type 1 is done but kept.
        assertFalse(MediaEndpoints.OBJECTS.keys.any { it.endsWith("green.m4a") })
        assertTrue(File(rows.getValue("green.m4a").filePath!!).exists())
    }
}
