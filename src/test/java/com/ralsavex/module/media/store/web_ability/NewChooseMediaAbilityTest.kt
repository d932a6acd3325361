package com.ralsavex.module.media.store.web_ability

import android.view.View
import android.widget.TextView
import com.ralsavex.module.media.store.picker.R
import com.ralsavex.module.media.store.picker.business.MediaStoreActivity
import com.ralsavex.module.media.store.picker.grantStorage
import com.ralsavex.module.media.store.picker.openAlbum
import com.ralsavex.module.media.store.picker.settle
import com.ralsavex.module.media.store.picker.takePhotos
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import standin.http.MediaEndpoints
import webview.container.bridge.AppJsBridge
import webview.container.bridge.idleUntil
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Job 6: chooseMedia picks from the album, shows the page a thumbnail of each pick, uploads it to the object store and answers its url. */
@RunWith(RobolectricTestRunner::class)
class NewChooseMediaAbilityTest {

    @Test
    fun thePickedImageIsShownThenUploadedToCos() {
        StandIn.start()
        grantStorage()
        takePhotos()
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val web = shadowOf(screen.page.webView)
        val events = mutableListOf<JSONObject>()
        var last = web.lastEvaluatedJavascript
        fun collect(): Boolean {
            val script = web.lastEvaluatedJavascript
            if (script !== last) {
                last = script
                // javascript:cb('0','{...}'): the answer's JSON
                events += JSONObject(script.substringAfter(",'").substringBeforeLast("')"))
            }
            return false
        }
        (web.getJavascriptInterface("ralsavexMApplication") as AppJsBridge)
            .executeCmd("v1", "chooseMedia", """{"callback":"cb","requestId":"r1","images":{"supportEdit":false}}""")
        // The screen may ask for other things first (a privacy scene left set up by an earlier test): the picker is the one.
        var opened = shadowOf(screen.get()).nextStartedActivity
        idleUntil { opened?.component?.className == MediaStoreActivity::class.java.name || false.also { opened = shadowOf(screen.get()).nextStartedActivity } }
        val picker = Robolectric.buildActivity(MediaStoreActivity::class.java, opened).setup().get()
        val files = openAlbum(picker)
        files.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.media_file_checkbox_container).performClick()
        settle()
        picker.findViewById<TextView>(R.id.next_step).performClick()
        idleUntil { collect() || events.any { it.getString("code") == "3" || it.getString("code") == "4" } }

        // First the start event lists the pick with its thumbnail, then the upload's success carries its url.
        val start = events.first()
        assertEquals("1", start.getString("code"))
        val media = start.getJSONObject("data").getJSONArray("mediaList").getJSONObject(0)
        assertEquals("r1_0_photo", media.getString("id"))
        assertTrue(media.getString("thumbnailBase64").startsWith("data:image/jpeg;base64,"))
        val done = events.last()
        assertEquals(done.toString(), "3", done.getString("code"))
        val url = done.getJSONObject("data").getString("imageUrl")
        assertTrue(url, MediaEndpoints.OBJECTS.keys.any { url.endsWith(it.substringAfter('/')) })
        assertEquals("1", done.getJSONObject("data").getString("isLastComplete"))
    }

    @Test
    fun anImageAndAVideoPickedTogetherEndWithTheLastCompletion() {
        StandIn.start()
        grantStorage()
        takePhotos()
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val web = shadowOf(screen.page.webView)
        val results = mutableListOf<JSONObject>()
        var last = web.lastEvaluatedJavascript
        (web.getJavascriptInterface("ralsavexMApplication") as AppJsBridge)
            .executeCmd("v1", "chooseMedia", """{"callback":"cb","requestId":"r2","images":{"supportEdit":false},"videos":{}}""")
        var opened = shadowOf(screen.get()).nextStartedActivity
        idleUntil { opened?.component?.className == MediaStoreActivity::class.java.name || false.also { opened = shadowOf(screen.get()).nextStartedActivity } }
        val picker = Robolectric.buildActivity(MediaStoreActivity::class.java, opened).setup().get()
        val files = openAlbum(picker)
        // The first photo and the video
        for (i in listOf(0, 3)) {
            files.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.media_file_checkbox_container).performClick()
            settle()
        }
        picker.findViewById<TextView>(R.id.next_step).performClick()
        idleUntil {
            val script = web.lastEvaluatedJavascript
            if (script !== last) {
                last = script
                JSONObject(script.substringAfter(",'").substringBeforeLast("')")).takeIf { it.getString("code") in listOf("3", "4") }?.let { results += it }
            }
            results.size == 2
        }

        // One upload's result comes last, and says so.
        assertEquals(results.toString(), listOf("0", "1"), results.map { it.getJSONObject("data").optString("isLastComplete") }.sorted())
    }
}
