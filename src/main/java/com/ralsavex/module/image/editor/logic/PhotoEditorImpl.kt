package com.ralsavex.module.image.editor.logic

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.view.GestureDetector
import image.editor.touch.PhotoEditor
import image.editor.touch.PhotoEditorListener
import image.editor.touch.PhotoEditorTouchListener
import image.editor.touch.SaveResult
import image.editor.touch.SaveSettings
import java.io.File
import java.io.FileOutputStream

class PhotoEditorImpl(builder: PhotoEditor.Builder) : PhotoEditor {
    private val parentView = builder.photoEditorView
    private val undone = ArrayList<Pair<Path, Paint>>()

    @JvmField
    var listener: PhotoEditorListener? = null

    override var brushSize: Float
        get() = parentView.brushSize
        set(value) {
            parentView.brushSize = value
        }

    init {
        val detector = GestureDetector(builder.context, GestureDetector.SimpleOnGestureListener())
        parentView.setOnTouchListener(PhotoEditorTouchListener(this, detector))
        parentView.onStroke = { started ->
            if (started) {
                undone.clear()
                listener?.onStartViewChangeListener(ViewType.BRUSH_DRAWING)
            } else {
                listener?.onStopViewChangeListener(ViewType.BRUSH_DRAWING)
                listener?.onAddViewListener(ViewType.BRUSH_DRAWING, parentView.strokes.size)
            }
        }
    }

    override fun setOnPhotoEditorListener(listener: PhotoEditorListener) {
        this.listener = listener
    }

    override fun undo(): Boolean {
        val stroke = parentView.strokes.removeLastOrNull() ?: return false
        undone.add(stroke)
        parentView.invalidate()
        listener?.onRemoveViewListener(ViewType.BRUSH_DRAWING, parentView.strokes.size)
        return canUndo()
    }

    override fun redo(): Boolean {
        val stroke = undone.removeLastOrNull() ?: return false
        parentView.strokes.add(stroke)
        parentView.invalidate()
        listener?.onAddViewListener(ViewType.BRUSH_DRAWING, parentView.strokes.size)
        return canRedo()
    }

    override fun canUndo(): Boolean = parentView.strokes.isNotEmpty()

    override fun canRedo(): Boolean = undone.isNotEmpty()

    override fun save(imagePath: String, saveSettings: SaveSettings): SaveResult = try {
        // The image keeps its own size: the view is drawn mapped back from where the image shows in it
        // (the whole view when there is no image).
        val image = parentView.source.drawable
        val bitmap = Bitmap.createBitmap(image?.intrinsicWidth ?: parentView.width, image?.intrinsicHeight ?: parentView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (!saveSettings.isTransparencyEnabled) {
            canvas.drawColor(Color.WHITE)
        }
        if (image != null) {
            canvas.concat(Matrix().apply {
                parentView.source.imageMatrix.invert(this)
                preTranslate(-parentView.source.left - parentView.source.paddingLeft.toFloat(), -parentView.source.top - parentView.source.paddingTop.toFloat())
            })
        }
        parentView.draw(canvas)
        FileOutputStream(File(imagePath)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        if (saveSettings.isClearViewsEnabled) {
            parentView.post {
                parentView.strokes.clear()
                undone.clear()
                parentView.invalidate()
            }
        }
        SaveResult.Success2
    } catch (e: Exception) {
        SaveResult.Failure(e)
    }
}
