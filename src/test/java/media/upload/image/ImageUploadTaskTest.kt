package media.upload.image

import android.graphics.Bitmap
import android.graphics.Color
import com.ralsavex.module.media.upload.base.UploadException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandIn
import standin.http.MediaEndpoints
import upload.base.UploadProgressListener
import upload.base.UploadResultListener
import webview.container.bridge.idleUntil
import java.io.File

/** Job 6: an image goes to the object store with its progress; one uploaded before is answered from the local upload cache, not sent again. */
@RunWith(RobolectricTestRunner::class)
class ImageUploadTaskTest {
    private class Upload(file: File) : UploadProgressListener, UploadResultListener<ImageUploadRequest, ImageUploadResult> {
        val progress = mutableListOf<Double>()
        var result: ImageUploadResult? = null
        var failure: UploadException? = null

        init {
            ImageUploader.startUpload(ImageUploadRequest(RuntimeEnvironment.getApplication(), "test", file, null), this, this)
            idleUntil { result != null || failure != null }
        }

        override fun onProgress(progress: Double) {
            this.progress += progress
        }

        override fun onSuccess(request: ImageUploadRequest, result: ImageUploadResult) {
            this.result = result
        }

        override fun onFailure(request: ImageUploadRequest, exception: UploadException) {
            failure = exception
        }
    }

    @Test
    fun anImageIsUploadedOnceThenAnsweredFromTheCache() {
        StandIn.start()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "cached.jpg")
        file.outputStream().use { Bitmap.createBitmap(72, 52, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(12, 200, 99)) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }

        val first = Upload(file)
        val url = first.result!!.url
        assertTrue(file.readBytes().contentEquals(MediaEndpoints.OBJECTS.entries.single { url.endsWith(it.key.substringAfter('/')) }.value))
        assertEquals(1.0, first.progress.last(), 0.0)
        assertEquals(72, first.result!!.width)

        val stored = MediaEndpoints.OBJECTS.size
        val second = Upload(file)
        assertEquals(url, second.result!!.url)
        assertEquals(first.result!!.md5, second.result!!.md5)
        assertEquals(stored, MediaEndpoints.OBJECTS.size)
    }
}
