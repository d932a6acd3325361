package com.ralsavex.base.preview

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.util3.AppUtils
import com.ralsavex.uilib.dialog.R
import com.ralsavex.uilib.dialog.page.DialogFragmentV2
import com.ralsavex.uilib.video.ZZVideoPlayer
import com.ralsavex.uilib.vo.MediaVo
import com.ralsavex.uilib.vo.VideoVo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIn
import webview.container.bridge.agreeToTheScene
import webview.container.bridge.idleUntil
import webview.container.bridge.views
import java.io.File
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Job 5: the full-screen viewer pages through uploaded images and saves the shown one to the gallery. */
@RunWith(RobolectricTestRunner::class)
class OriginalMediaViewTest {
    @Test
    fun theViewerPagesThroughImagesAndSavesTheShownOneToTheGallery() {
        StandIn.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Two chat images, uploaded as the app uploads them
        val urls = listOf(300, 500).map { width ->
            val file = File(app.cacheDir, "chat$width.jpg")
            file.outputStream().use { Bitmap.createBitmap(width, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            runBlocking { suspendCoroutineUninterceptedOrReturn<String?> { AppUtils.uploadImage(file.path, it) }!! }
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewer = OriginalMediaView().apply {
            fromWhere = "Chat"
            mode = "REVIEW_MODE"
            setMediaList(urls.map { MediaVo(0, it) })
        }
        viewer.show(activity.supportFragmentManager)
        idleUntil(1_000) { false }
        views(viewer.pager).filterIsInstance<ViewPager>().first().currentItem = 1
        idleUntil(1_000) { false }
        assertEquals(1, viewer.currentIndex)

        // A long press on the shown image offers to save it; the user taps it and allows storage.
        viewer.onProgress(viewer.currentIndex)
        idleUntil(1_000) { false }
        val menu = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragmentV2>().last()
        val list = menu.rootLayout.findViewById<RecyclerView>(R.id.bottom_menu_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        agreeToTheScene(activity)

        // Saved under DCIM as a copy of the cached original.
        val gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        idleUntil(20_000) { gallery.walk().any { it.isFile } }
        val saved = gallery.walk().single { it.isFile }
        assertEquals(500, BitmapFactory.decodeFile(saved.path).width)
    }

    /** A video the player can't read stays in the error state; it is not reported as played to its end. */
    @Test
    fun aVideoThePlayerCannotReadShowsTheError() {
        val broken = File(RuntimeEnvironment.getApplication().cacheDir, "broken.mp4").apply { writeText("no video") }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewer = OriginalMediaView().apply {
            fromWhere = "Chat"
            mode = "REVIEW_MODE"
            setMediaList(listOf(MediaVo(1, VideoVo().apply { videoLocalPath = broken.path })))
        }
        viewer.show(activity.supportFragmentManager)
        var player: ZZVideoPlayer? = null
        idleUntil(10_000) { player = viewer.pager?.let { views(it) }.orEmpty().filterIsInstance<ZZVideoPlayer>().firstOrNull { it.state < 0 || it.state == 7 }; player != null }
        assertEquals(-1, player!!.state)
    }
}
