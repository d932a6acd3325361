package com.ralsavex.module.selector.activity

import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.selector.media.SelectionState
import com.ralsavex.module.media.store.picker.grantStorage
import com.ralsavex.module.media.store.picker.takePhotos
import com.ralsavex.module.selector.R
import com.ralsavex.module.selector.bean.ItemBean
import com.ralsavex.module.selector.bean.SelectBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The slot picker: slots are paired with media-store images, unpaired again, and an image opens the player. */
@RunWith(RobolectricTestRunner::class)
class ShowSelectActivityTest {
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun RecyclerView.item(position: Int, id: Int): View {
        settle()
        return findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    @Test
    fun aSlotIsPairedWithAnImageUnpairedAndAnImageOpensThePlayer() {
        val app = RuntimeEnvironment.getApplication()
        grantStorage()
        val photos = takePhotos()
        val slots = SelectBean(listOf(ItemBean(7, "正面"), ItemBean(8, "背面", "https://img.example/back.jpg")), true)
        val controller = Robolectric.buildActivity(ShowSelectActivity::class.java,
            Intent(app, ShowSelectActivity::class.java).putExtra("data", slots).putExtra("title", "  拍照  ")).setup()
        val activity = controller.get()
        settle()
        assertEquals("拍照", activity.titleText!!.text.toString())
        val strip = activity.mediaRecyclerView!!
        val grid = activity.selectedRecyclerView!!
        assertEquals(3, grid.adapter!!.itemCount)
        // The slot that came with a url starts paired; the other does not.
        assertEquals(listOf(8), SelectionState.selectResults!!.map { it.id })
        assertEquals(View.GONE, strip.item(0, R.id.iv_delete).visibility)
        assertEquals(View.VISIBLE, strip.item(1, R.id.iv_delete).visibility)

        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(View.VISIBLE, strip.item(0, R.id.v_foreground).visibility)
        grid.item(1, R.id.iv_media_src).performClick()
        assertNull(SelectionState.selectedPosition)
        val paired = SelectionState.selectResults!!.first { it.id == 7 }
        assertEquals(photos[1].name, paired.src.name)
        assertEquals(View.VISIBLE, strip.item(0, R.id.iv_delete).visibility)

        strip.item(0, R.id.iv_delete).performClick()
        assertEquals(listOf(8), SelectionState.selectResults!!.map { it.id })

        grid.item(0, R.id.iv_media_src).performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(MediaPlayActivity::class.java.name, play.component!!.className)
        assertEquals(photos[0].path, play.getStringExtra("srcPath"))

        activity.closeImage!!.performClick()
        assertNull(SelectionState.selectResults)
    }

    @Test
    fun aStoreRowWithoutAPathLeavesTheImagesAfterItListed() {
        val app = RuntimeEnvironment.getApplication()
        grantStorage()
        val row = app.contentResolver.insert(MediaStore.Files.getContentUri("external"),
            ContentValues().apply { put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/Camera/gone.jpg") })!!
        app.contentResolver.update(row, ContentValues().apply { putNull(MediaStore.MediaColumns.DATA) }, null, null)
        takePhotos()
        val activity = Robolectric.buildActivity(ShowSelectActivity::class.java, Intent(app, ShowSelectActivity::class.java)
            .putExtra("data", SelectBean(listOf(ItemBean(7, "正面")), true))).setup().get()
        settle()
        assertEquals(3, activity.selectedRecyclerView!!.adapter?.itemCount)
    }
}
