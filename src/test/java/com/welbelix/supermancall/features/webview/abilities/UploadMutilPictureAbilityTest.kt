package com.welbelix.supermancall.features.webview.abilities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import standin.http.MediaEndpoints
import webview.container.bridge.AppJsBridge
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen
import webview.container.bridge.page
import java.io.File

/** Job 6: up_uploadPictures / up_uploadVideos open the picture selector, then compress, upload to the object store and answer the page. */
@RunWith(RobolectricTestRunner::class)
class UploadMutilPictureAbilityTest {
    /** Calls [method] from a page, picks [path] in the selector it opens and returns the page's answers until [done]. */
    private fun pick(method: String, json: String, path: String, done: (List<JSONObject>) -> Boolean): List<JSONObject> {
        StandIn.start()
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val web = shadowOf(screen.page.webView)
        val answers = mutableListOf<JSONObject>()
        var last = web.lastEvaluatedJavascript
        // The selector ignores a call within 800 ms of the last one; the test clock restarts, so an earlier test's call is forgotten first.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        (web.getJavascriptInterface("ralsavexMApplication") as AppJsBridge).executeCmd("v1", method, json)
        // The screen may ask for other things first (a privacy scene left set up by an earlier test): the selector is the one.
        idleUntil { shadowOf(screen.get()).nextStartedActivity?.component?.className?.endsWith("PictureSelectorActivity") == true }
        // The user picks one file in the selector.
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { realPath = path }))
        idleUntil(30_000) {
            if (web.lastEvaluatedJavascript !== last) {
                last = web.lastEvaluatedJavascript
                // javascript:cb('0','{...}'): the answer's JSON
                answers += JSONObject(last.substringAfter(",'").substringBeforeLast("')"))
            }
            done(answers)
        }
        return answers
    }

    private fun stored(url: String) = MediaEndpoints.OBJECTS[url.removePrefix("https://")]

    @Test
    fun aPickedPictureIsListedThenCompressedAndUploaded() {
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "pick.jpg")
        picture.outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        val answers = pick("up_uploadPictures", """{"callback":"cb","picCount":3}""", picture.path) { it.size >= 2 }

        // First the page hears the local pick, then the upload of that picture with its url.
        assertEquals(listOf(picture.path), answers[0].getJSONObject("data").getJSONArray("localList").let { a -> List(a.length()) { a.getString(it) } })
        val uploaded = answers[1].getJSONObject("data")
        assertEquals(answers[1].toString(), "0", answers[1].getString("code"))
        assertEquals(picture.path, uploaded.getString("localPath"))
        val bytes = stored(uploaded.getString("picUrl"))!!
        assertEquals(640, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
    }

    @Test
    fun aPickedVideoIsUploadedWithItsCover() {
        val video = File(RuntimeEnvironment.getApplication().cacheDir, "pick.mp4").apply { writeBytes(File("src/test/resources/video/clip.mp4").readBytes()) }
        val answers = pick("up_uploadVideos", """{"callback":"cb"}""", video.path) { a -> a.any { it.getJSONObject("data").has("result") || it.getString("code") == "-1" } }

        assertEquals(listOf(video.path), answers[0].getJSONObject("data").getJSONArray("resultLocal").let { a -> List(a.length()) { a.getString(it) } })
        val result = answers.last().getJSONObject("data").getJSONObject("result")
        assertEquals(video.path, result.getString("videoLocalPath"))
        assertTrue(video.readBytes().contentEquals(stored(result.getString("videoPath"))))
        assertTrue(result.getString("framePath"), stored(result.getString("framePath")) != null)
    }
}
