package com.ralsavex.module.image.editor.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import com.ralsavex.module.image.editor.api.page.EditImageContract
import com.ralsavex.module.image.editor.api.page.EditImageInput
import com.ralsavex.module.image.editor.api.page.EditImageOutput
import com.ralsavex.module.image.editor.logic.PhotoEditorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The brush editor the media editor opens through EditImageContract: draw, undo, redo, save, return the file. */
@RunWith(RobolectricTestRunner::class)
class EditImageActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun stroke(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0))
    }

    private fun open(path: String) = Robolectric.buildActivity(
        EditImageActivity::class.java,
        EditImageContract().createIntent(app, EditImageInput(path, 12))
    ).setup().get()

    /** The preselected rect is drawn where it is dragged over the image, and saved as a rectangle in a file of the image's own size. */
    @Test
    fun aRectCanBeUndoneRedoneAndIsSavedIntoTheReturnedFileAtTheImagesSize() {
        val photo = File(app.cacheDir, "photo.png")
        photo.outputStream().use {
            Bitmap.createBitmap(50, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val activity = open(photo.path)
        val editorView = activity.findViewById<PhotoEditorView>(R.id.photoEditorView)
        waitFor { editorView.source.drawable != null }
        assertNotNull(editorView.source.drawable)
        // 12 px shows as 12 * 100 / 50 on the thickness bar; the first shape is preselected.
        assertEquals(24, activity.findViewById<SeekBar>(R.id.seekbar_thickness).progress)
        assertTrue(activity.findViewById<View>(R.id.img_shape_rect).isSelected)

        val undo = activity.findViewById<View>(R.id.img_undo)
        val redo = activity.findViewById<View>(R.id.img_redo)
        assertFalse(undo.isEnabled)
        // Dragged from the image's point (10, 20) to (40, 70), as the image shows in the view.
        val at = floatArrayOf(10f, 20f, 40f, 70f).also { editorView.source.imageMatrix.mapPoints(it) }
        stroke(editorView, at[0], at[1], at[2], at[3])
        // (The host's canvas rasterizes no paths, so the shape is checked as drawn, the file by its size.)
        val drawn = RectF()
        assertTrue(editorView.strokes.single().first.isRect(drawn))
        assertEquals(RectF(at[0], at[1], at[2], at[3]), drawn)
        assertTrue(undo.isEnabled)
        assertFalse(redo.isEnabled)
        undo.performClick()
        assertFalse(undo.isEnabled)
        assertTrue(redo.isEnabled)
        redo.performClick()
        assertTrue(undo.isEnabled)
        assertFalse(redo.isEnabled)

        activity.findViewById<View>(R.id.tv_bar_save).performClick()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val output = EditImageContract().parseResult(Activity.RESULT_OK, shadowOf(activity).resultIntent) as EditImageOutput
        val saved = File(output.filePath)
        assertTrue(saved.name, saved.name.startsWith("photo_editor_") && saved.name.endsWith(".png"))
        val image = BitmapFactory.decodeFile(saved.path)
        assertEquals(listOf(50, 90), listOf(image.width, image.height))
    }

    @Test
    fun aReEditedFileIsSavedWithOneEditorSuffix() {
        val edited = File(app.cacheDir, "notes_editor_20240101-000000000.png").apply { writeText("png") }
        val activity = open(edited.path)
        activity.findViewById<View>(R.id.tv_bar_save).performClick()
        waitFor { activity.isFinishing }
        val output = shadowOf(activity).resultIntent.getParcelableExtra<EditImageOutput>("key_edit_image_output")!!
        val name = File(output.filePath).name
        assertTrue(name, name.matches(Regex("notes_editor_\\d{8}-\\d{9}\\.png")))
    }
}
