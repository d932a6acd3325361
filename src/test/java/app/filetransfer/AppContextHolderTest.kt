package app.filetransfer

import app.download.launch.ChunkIdGenerator
import app.download.launch.LaunchIdGenerator
import app.filetransfer.task.listener.DownloadListener2
import com.ralsavex.module.filetransfer.download.db.LaunchDownloadModel
import im.common.ImHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIn
import webview.container.bridge.idleUntil
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class AppContextHolderTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A 2 MiB download runs in two ranged chunks through the transfer service, DataBaseService keeps its rows and the listener hears it complete; started again, the finished row is found and nothing is fetched anew. */
    @Test
    fun aDownloadRunsInChunksKeepsItsRowsAndIsNotFetchedAgainOnceDone() {
        val http = StandIn.start().http
        // The App's boot configures the transfer module off the main thread.
        idleUntil { AppContextHolder.pendingActions != null }
        val url = "https://update.example/apk/supermancall_1.0.0.apk"
        val path = File(app.filesDir, "supermancall_1.0.0.apk").path
        val events = CopyOnWriteArrayList<String>()
        val listener = object : DownloadListener2() {
            override fun onComplete(model: LaunchDownloadModel) { events += "complete" }
            override fun onError(model: LaunchDownloadModel, exception: Exception, exceptionFlag: Int) { events += "error $exceptionFlag" }
        }

        AppContextHolder.startTask(url, path, listener, false, false, null)
        idleUntil { events.isNotEmpty() }
        idleUntil(500) { false }

        assertEquals(listOf("complete"), events)
        assertEquals(2048 * 1024L, File(path).length())
        val fetches = { http.received().filter { it.path == "/apk/supermancall_1.0.0.apk" } }
        assertEquals(setOf("bytes=0-", "bytes=0-1048575", "bytes=1048576-"), fetches().mapNotNull { it.header("range") }.toSet())
        val dao = TransferManager.Holder.INSTANCE.dao
        val launch = dao.queryLaunchDownloads((TransferManager.Holder.INSTANCE.retryPolicy as LaunchIdGenerator).generate(url + path, null)).single()
        assertEquals(listOf(7, ImHelper.fileMd5(path)), listOf(launch.state, launch.mD5))
        val chunks = (1..2).map { dao.queryChunkDownloads((TransferManager.Holder.INSTANCE.policy as ChunkIdGenerator).generate(url + path, "$it")).single() }
        assertEquals(listOf(1048576L, 1048576L), chunks.map { it.currentOffset })

        val fetched = fetches().size
        AppContextHolder.startTask(url, path, listener, false, false, null)
        idleUntil(1_000) { false }
        assertEquals(fetched, fetches().size)
    }
}
