package app.web.ability

import android.Manifest
import com.welbelix.supermancall.utils.OssService
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import standin.http.MediaEndpoints
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** Video recording: the page records the front camera in its preview box, stops, and uploads the video. */
@RunWith(RobolectricTestRunner::class)
class VideoAbilityTest {

    @Test
    fun thePageRecordsAVideoAndUploadsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")

        assertEquals("javascript:cb('0','{\"code\":\"0\",\"msg\":\"success\"}')", page.call("up_startRecordVideo",
            """{"callback":"cb","videoHeight":200,"leftMargin":10,"rightMargin":10,"topMargin":60,"radiusSize":8}"""))
        page.call("up_stopRecordVideo", """{"callback":"cb"}""")
        val answer = page.call("up_uploadVideo", """{"callback":"cb"}""")!!
        val urls = JSONArray(JSONObject(answer.substringAfter("','").removeSuffix("')")).getJSONObject("data").getString("urlList"))

        assertEquals(1, urls.length())
        val video = MediaEndpoints.OBJECTS.entries.single { it.key.endsWith("/" + urls.getString(0).substringAfterLast('/')) }.value
        assertEquals("ftyp", String(video, 4, 4, Charsets.US_ASCII))
    }

    /** An upload asked for again while the first is in flight: each request hears once, with the urls of its own files. */
    @Test
    fun anUploadStartedWhileAnotherIsInFlightCompletesApart() {
        StandIn.start()
        val dir = RuntimeEnvironment.getApplication().filesDir
        val (a, b) = listOf("a.mp4", "b.mp4").map { File(dir, it).apply { writeText(it) }.path }
        val heard = CopyOnWriteArrayList<List<String>>()
        val oss = OssService()
        val callback = object : OssService.UploadCallback { override fun onComplete(fileUrls: List<String>) { heard += fileUrls } }

        oss.startUpload("JCameraView", listOf(a), callback)
        oss.startUpload("JCameraView", listOf(b), callback)
        idleUntil(5_000) { heard.size == 2 }

        assertEquals(listOf("a.mp4", "b.mp4"), heard.map { it.single().substringAfterLast('/') }.sorted())
    }
}
