package com.ralsavex.module.image.editor.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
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

    @Test
    fun aStrokeCanBeUndoneRedoneAndIsSavedIntoTheReturnedFile() {
        val photo = File(app.cacheDir, "photo.png")
        photo.outputStream().use {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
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
        val y = editorView.height / 2f
        stroke(editorView, 10f, y, editorView.width - 10f, y)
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
        assertTrue(saved.length() > 0)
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
