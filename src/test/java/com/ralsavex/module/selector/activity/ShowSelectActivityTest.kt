package com.ralsavex.module.selector.activity

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.selector.media.SelectionState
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
import java.io.File
import java.time.Duration

/** The slot picker: slots are paired with media-store images, unpaired again, and an image opens the player. */
@RunWith(RobolectricTestRunner::class)
class ShowSelectActivityTest {
    /** The device's image store: two rows, the path stored as a NUL-ended blob as MediaStore does. */
    class Images : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
            val cursor = MatrixCursor(arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED))
            for (i in 1..2) {
                val path = File(context!!.cacheDir, "img$i.jpg").apply { writeBytes(ByteArray(8)) }.path
                cursor.addRow(arrayOf<Any>(i.toLong(), (path + "\u0000").toByteArray(), "img$i.jpg", 1_700_000_000L))
            }
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun RecyclerView.item(position: Int, id: Int): View {
        settle()
        return findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    @Test
    fun aSlotIsPairedWithAnImageUnpairedAndAnImageOpensThePlayer() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(Images::class.java, "media")
        val slots = SelectBean(listOf(ItemBean(7, "正面"), ItemBean(8, "背面", "https://img.example/back.jpg")), true)
        val controller = Robolectric.buildActivity(ShowSelectActivity::class.java,
            Intent(app, ShowSelectActivity::class.java).putExtra("data", slots).putExtra("title", "  拍照  ")).setup()
        val activity = controller.get()
        settle()
        assertEquals("拍照", activity.titleText!!.text.toString())
        val strip = activity.mediaRecyclerView!!
        val grid = activity.selectedRecyclerView!!
        assertEquals(2, grid.adapter!!.itemCount)
        // The slot that came with a url starts paired; the other does not.
        assertEquals(listOf(8), SelectionState.selectResults!!.map { it.id })
        assertEquals(View.GONE, strip.item(0, R.id.iv_delete).visibility)
        assertEquals(View.VISIBLE, strip.item(1, R.id.iv_delete).visibility)

        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(View.VISIBLE, strip.item(0, R.id.v_foreground).visibility)
        grid.item(1, R.id.iv_media_src).performClick()
        assertNull(SelectionState.selectedPosition)
        val paired = SelectionState.selectResults!!.first { it.id == 7 }
        assertEquals("img2.jpg", paired.src.name)
        assertEquals(View.VISIBLE, strip.item(0, R.id.iv_delete).visibility)

        strip.item(0, R.id.iv_delete).performClick()
        assertEquals(listOf(8), SelectionState.selectResults!!.map { it.id })

        grid.item(0, R.id.iv_media_src).performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(MediaPlayActivity::class.java.name, play.component!!.className)
        assertEquals(File(app.cacheDir, "img1.jpg").path, play.getStringExtra("srcPath"))

        activity.closeImage!!.performClick()
        assertNull(SelectionState.selectResults)
    }
}
