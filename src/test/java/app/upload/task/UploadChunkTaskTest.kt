package app.upload.task

import app.filetransfer.AppContextHolder
import app.filetransfer.TransferManager
import com.ralsavex.module.filetransfer.upload.db.ChunkUploadModel
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIn
import standin.http.MediaEndpoints
import webview.container.bridge.idleUntil
import java.io.File
import java.util.concurrent.CountDownLatch

/** One chunk of a file upload, put to the object store stand-in under its start offset. */
@RunWith(RobolectricTestRunner::class)
class UploadChunkTaskTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = "https://supermancall.tos-cn-beijing.volces.com/chunks"
    private val putToStore = object : ChunkUploadInterceptor<String> {
        override fun buildRequest(requestBuilderTemplate: Request.Builder, requestBody: ChunkRequestBody, calculateEntity: String?,
                                  localPath: String, startOffset: Long, endOffset: Long) = requestBuilderTemplate.url("$store/$startOffset").put(requestBody)
        override fun parseUploadId(responseList: List<Response>, calculateEntity: String?, uid: String) = ""
        override fun getRemoteLength(uid: String, calculateEntity: String?) = 0L
        override fun getEntity(uid: String): String? = null
    }

    @Before
    fun start() {
        StandIn.start()
        // The App's boot configures the transfer module off the main thread.
        idleUntil { AppContextHolder.pendingActions != null }
    }

    private fun chunk(path: String, start: Long, end: Long) = UploadChunkTask<String>(UploadChunkTask.ChunkParams().apply {
        chunkIndex = 2; host = store; localPath = path; startPos = start; endPos = end; supportBreakPoint = true
        countDownLatch = CountDownLatch(1); requestInterceptor = putToStore
    })

    /** A chunk resumed from its stored offset sends the rest, and its position and stored offset count the resumed bytes once. */
    @Test
    fun aResumedChunkCountsItsStoredOffsetOnce() {
        val file = File(app.filesDir, "video.mp4").apply { writeBytes(ByteArray(10_000) { it.toByte() }) }
        val task = chunk(file.path, 5_000, 9_999)
        val dao = TransferManager.Holder.INSTANCE.getDao()
        dao.insertChunkUpload(ChunkUploadModel().apply { id = task.chunkId; startOffset = 5_000; endOffset = 9_999; currentOffset = 1_000 })

        task.run()
        idleUntil(1_000) { false }

        assertEquals(file.readBytes().copyOfRange(6_000, 10_000).toList(), MediaEndpoints.OBJECTS.entries.single { it.key.endsWith("/chunks/5000") }.value.toList())
        val row = dao.queryChunkUploads(task.chunkId).single()
        assertEquals(listOf(9_999L, 4_999L, 7L), listOf(task.currentPos, row.currentOffset, row.state.toLong()))
    }

    /** A chunk whose file is gone fails rather than sending an empty body as a finished chunk. */
    @Test
    fun aChunkWhoseFileIsGoneFails() {
        val task = chunk(File(app.filesDir, "gone.mp4").path, 0, 9_999)

        task.run()

        assertFalse(task.isCompleted)
    }
}
