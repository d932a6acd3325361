package com.welbelix.supermancall.core.storage.cloud

import com.volcengine.tos.TOSV2
import com.volcengine.tos.TOSV2ClientBuilder
import com.volcengine.tos.model.`object`.GetObjectToFileInput
import com.volcengine.tos.model.`object`.PutObjectFromFileInput
import java.io.File
import java.util.concurrent.Executors

/**
 * The app's Volcengine TOS bucket: uploads a local file under a name and hands back its URL, and
 * downloads an object to a local file.
 */
object TosService {

    private const val REGION = "cn-beijing"
    private const val ENDPOINT = "tos-cn-beijing.volces.com"
    private const val BUCKET = "supermancall"

    @JvmField
    val instance: TosService = this

    private val client: TOSV2 by lazy { TOSV2ClientBuilder().build(REGION, ENDPOINT, "", "") }
    private val executor = Executors.newCachedThreadPool()

    interface UploadListener {
        fun onUploadSuccess(fileName: String, url: String)
        fun onUploadFailure(fileName: String, error: Throwable)
    }

    /**
     * Uploads [filePath] as [fileName]; the listener hears on a worker thread, or on the calling
     * thread when [sync] is set. [delayMillis] waits before the upload starts.
     */
    fun upload(fileName: String, filePath: String, listener: UploadListener, sync: Boolean = false, delayMillis: Long = 0L) {
        val job = Runnable {
            try {
                if (delayMillis > 0) Thread.sleep(delayMillis)
                client.putObjectFromFile(PutObjectFromFileInput().setBucket(BUCKET).setKey(fileName).setFilePath(filePath))
                listener.onUploadSuccess(fileName, "https://$BUCKET.$ENDPOINT/$fileName")
            } catch (e: Throwable) {
                listener.onUploadFailure(fileName, e)
            }
        }
        if (sync) job.run() else executor.execute(job)
    }

    /** Downloads [downloadPath] to [tempPath], then moves it to [storePath]. */
    fun download(downloadPath: String, tempPath: String, storePath: String): Result<Unit> = runCatching {
        File(tempPath).parentFile?.mkdirs()
        client.getObjectToFile(GetObjectToFileInput().setBucket(BUCKET).setKey(downloadPath.removePrefix("/")).setFilePath(tempPath))
        val target = File(storePath)
        target.delete()
        check(File(tempPath).renameTo(target)) { "can't move $tempPath to $storePath" }
    }
}
