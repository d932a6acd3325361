package app.web.ability

import android.content.Intent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.welbelix.supermancall.R
import com.welbelix.supermancall.features.previewimg.PreviewImgActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import webview.container.bridge.call
import webview.container.bridge.openScreen
import webview.container.bridge.page

/** Job 5: up_previewImg opens the image viewer at the page's index; it pages through the list and counts from 1. */
@RunWith(RobolectricTestRunner::class)
class PreviewImgAbilityTest {

    @Test
    fun theViewerOpensAtTheGivenImageAndPagesThroughTheList() {
        val screen = openScreen("https://m.service.example/page/qtapp/orderDetail")
        val answer = screen.page.call("up_previewImg", """{"callback":"cb","list":["https://img.example/a.jpg","https://img.example/b.jpg","https://img.example/c.jpg"],"index":1}""")
        assertEquals("javascript:cb('0','{\"code\":\"0\",\"msg\":\"success\"}')", answer)

        val started = shadowOf(screen.get()).nextStartedActivity
        val viewer = Robolectric.buildActivity(PreviewImgActivity::class.java, started).setup().get()
        val pages = viewer.findViewById<ViewPager>(R.id.pre_viewpager)
        val index = viewer.findViewById<TextView>(R.id.tv_pre_index)
        assertEquals(3, pages.adapter!!.count)
        assertEquals(1, pages.currentItem)
        assertEquals("2/3", index.text.toString())
        pages.currentItem = 2
        assertEquals("3/3", index.text.toString())
    }

    @Test
    fun anEmptyListClosesTheViewerWithATip() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PreviewImgActivity::class.java)
            .putStringArrayListExtra("key_img_list", arrayListOf())
        val viewer = Robolectric.buildActivity(PreviewImgActivity::class.java, intent).setup().get()
        assertTrue(viewer.isFinishing)
        assertEquals("图片连接为空", ShadowToast.getTextOfLatestToast())
    }
}
