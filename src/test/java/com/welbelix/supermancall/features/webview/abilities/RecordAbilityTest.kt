package com.welbelix.supermancall.features.webview.abilities

import android.Manifest
import android.os.Looper
import com.welbelix.supermancall.core.hardware.record.RecordManager
import com.welbelix.supermancall.core.hardware.record.room.AppDataBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.http.MediaEndpoints
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage
import java.time.Duration

/** Recording (job 5): the page starts an order's recording, reads its state, and stops it; the piece is kept and uploaded by the retry. */
@RunWith(RobolectricTestRunner::class)
class RecordAbilityTest {

    @Test
    fun thePageStartsReadsAndStopsAnOrdersRecording() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")

        fun answer(data: String, code: String = "0", msg: String = "success") = "javascript:cb('0','{\"code\":\"$code\",\"msg\":\"$msg\",\"data\":$data}')"
        assertEquals(answer("{\"startResult\":1}"), page.call("up_startRecord", """{"callback":"cb","recordTag":"R-2001","recordTime":60}"""))
        // A second start while one runs leaves it running and says so.
        assertEquals(answer("{\"startResult\":0}"), page.call("up_startRecord", """{"callback":"cb","recordTag":"R-2002","recordTime":60}"""))
        assertEquals(answer("{\"recordTag\":\"R-2001\",\"isRecording\":\"1\"}"), page.call("up_getRecordStatus", """{"callback":"cb"}"""))
        assertEquals(answer("{}", "-1", "error"), page.call("up_startRecord", """{"callback":"cb","recordTag":"","recordTime":60}"""))

        page.call("up_stopRecord", """{"callback":"cb","needUpload":0}""")
        idleUntil(5_000) { !RecordManager.recordState && AppDataBase.instance.recordDao().selectByOrderNo("R-2001").isNotEmpty() }
        assertFalse(RecordManager.recordState)
        assertEquals(1, AppDataBase.instance.recordDao().selectByOrderNo("R-2001").size)

        // The piece kept without an upload waits in the queue: the page's retry uploads it.
        assertEquals(0, uploaded("R-2001").size)
        page.call("up_handleRecordException", """{"callback":"cb","recordOssTag":1}""")
        idleUntil(5_000) { AppDataBase.instance.recordDao().selectByOrderNo("R-2001").single().isDone == 1 }
        assertEquals("ftyp", String(uploaded("R-2001").values.single(), 4, 4, Charsets.US_ASCII))
    }

    /** Each piece of an order's recording is uploaded as it ends, by its timer or by the page's stop. */
    @Test
    fun eachPieceOfAnOrdersRecordingIsUploaded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        page.call("up_startRecord", """{"callback":"cb","recordTag":"R-2003","recordTime":1}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        page.call("up_stopRecord", """{"callback":"cb","needUpload":1}""")

        val pieces = { AppDataBase.instance.recordDao().selectByOrderNo("R-2003") }
        idleUntil(5_000) { pieces().all { it.isDone == 1 } }
        assertTrue(pieces().size >= 2)
        assertEquals(pieces().map { it.fileName }.toSet(), uploaded("R-2003").keys.map { it.substringAfterLast('/') }.toSet())
    }

    private fun uploaded(orderNo: String) = MediaEndpoints.OBJECTS.filterKeys { "/record/$orderNo/" in it }
}
