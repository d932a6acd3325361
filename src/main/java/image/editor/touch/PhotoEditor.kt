package image.editor.touch

import android.content.Context
import com.ralsavex.module.image.editor.logic.PhotoEditorView

/** Brush drawing over PhotoEditorView's image, with undo/redo, saved as one PNG. */
interface PhotoEditor {
    /** Stroke width in px. */
    var brushSize: Float

    fun setOnPhotoEditorListener(listener: PhotoEditorListener)

    fun undo(): Boolean

    fun redo(): Boolean

    fun canUndo(): Boolean

    fun canRedo(): Boolean

    /** Writes the image with its strokes to [imagePath] as PNG (blocking: call off the main thread). */
    fun save(imagePath: String, saveSettings: SaveSettings): SaveResult

    class Builder(val context: Context, val photoEditorView: PhotoEditorView)
}
