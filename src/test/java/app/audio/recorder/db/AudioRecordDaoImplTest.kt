package app.audio.recorder.db

import app.audio.recorder.RecordInfo
import app.audio.recorder.RecordInfoConverter
import com.welbelix.supermancall.core.hardware.record.room.AppDataBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The recordings table that the upload retries work from: rows are keyed and updated by file name. */
@RunWith(RobolectricTestRunner::class)
class AudioRecordDaoImplTest {

    private fun recording(orderNo: String, fileName: String) =
        RecordInfo(orderNo, audioType = 2, startTime = "2026-12-16 08:00:00", fileName = fileName, filePath = "/r/$fileName")

    @Test
    fun pendingRowsLeaveTheQueueWhenDoneAndARepeatedFileNameReplacesItsRow() {
        // The database is the process's, made on the first App's storage: this test starts from a new phone's, empty
        AppDataBase.instance.clearAllTables()
        val dao = AppDataBase.instance.recordDao()
        dao.insert(RecordInfoConverter.toRecordItem(recording("A1", "a.m4a")))
        dao.insert(RecordInfoConverter.toRecordItem(recording("A1", "b.m4a")))
        dao.updateRetryTimes(2, "a.m4a")
        dao.updateEndTime("2026-12-16 08:01:00", "a.m4a")

        val pending = dao.selectByIsDone(0).associateBy { it.fileName }
        assertEquals(setOf("a.m4a", "b.m4a"), pending.keys)
        assertEquals(2, pending.getValue("a.m4a").retryTimes)
        assertEquals("2026-12-16 08:01:00", pending.getValue("a.m4a").endTime)
        assertEquals(0, pending.getValue("b.m4a").retryTimes)

        dao.updateOssPath("https://oss/a.m4a", "a.m4a")
        dao.updateIsDone(1, "a.m4a")
        assertEquals(listOf("b.m4a"), dao.selectByIsDone(0).map { it.fileName })
        assertEquals("https://oss/a.m4a", dao.selectByIsDone(1).single().ossPath)

        // Recording b again under another order replaces its row rather than adding one.
        dao.insert(RecordInfoConverter.toRecordItem(recording("B2", "b.m4a")))
        assertEquals(listOf("B2"), dao.selectByOrderNo("B2").map { it.orderNo })
        assertEquals(emptyList<AudioRecord>(), dao.selectByOrderNo("A1").filter { it.fileName == "b.m4a" })
    }
}
