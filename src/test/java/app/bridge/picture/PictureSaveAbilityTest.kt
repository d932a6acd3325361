package app.bridge.picture

import android.graphics.Bitmap
import android.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import webview.container.bridge.call
import webview.container.bridge.openPage
import java.io.ByteArrayOutputStream
import java.io.File

/** Media calls from pages: a picture the page draws is saved as a file the page can use. */
@RunWith(RobolectricTestRunner::class)
class PictureSaveAbilityTest {

    private fun answer(js: String?): JSONObject = JSONObject(js!!.substringAfter("','").removeSuffix("')"))

    @Test
    fun dataUrlPictureIsSavedOnceUnderItsDigest() {
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val json = """{"callback":"cb","data":"data:image/png;base64,${Base64.encodeToString(png, Base64.NO_WRAP)}"}"""
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")

        val saved = answer(page.call("saveTempPic", json))
        assertEquals("0", saved.getString("code"))
        val file = File(saved.getJSONObject("data").getString("filePath"))
        assertTrue(file.length() > 0)
        assertTrue(file.name.matches(Regex("[0-9a-f]{32}\\.png")))
        assertEquals(file.path, answer(page.call("saveTempPic", json)).getJSONObject("data").getString("filePath"))
    }

    @Test
    fun picturesThatAreNotBase64ImagesOrTooLargeAreRefused() {
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        fun code(data: String) = answer(page.call("saveTempPic", """{"callback":"cb","data":"$data"}""")).getString("code")

        assertEquals("3", code("https://pic1.static.example/images/sample.png"))
        assertEquals("3", code("data:image/png,abc"))
        assertEquals("3", code("data:image/gif;base64,R0lGOD"))
        assertEquals("3", code("data:image/png;base64,not base64"))
        assertEquals("1", code("data:image/png;base64," + Base64.encodeToString(ByteArray(800 * 1024 + 1), Base64.NO_WRAP)))
    }
}
