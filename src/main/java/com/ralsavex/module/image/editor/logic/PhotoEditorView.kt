package com.ralsavex.module.image.editor.logic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView

/** The image being edited ([source]) with the brush strokes and shapes drawn over it. */
class PhotoEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val source: ImageView = ImageView(context)

    /** Strokes shown, oldest first. */
    val strokes = ArrayList<Pair<Path, Paint>>()

    var brushSize = 10f
    var brushColor = Color.RED

    /** The shape a drag draws, from where it starts to where it is; null draws a freehand stroke. */
    enum class Shape { RECT, ARROW, OVAL }
    var shape: Shape? = null
    private var startX = 0f
    private var startY = 0f

    /** Called when a stroke starts (true) and when it is finished (false). */
    var onStroke: ((started: Boolean) -> Unit)? = null

    init {
        addView(source, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setWillNotDraw(false)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    strokeCap = Paint.Cap.ROUND
                    strokeJoin = Paint.Join.ROUND
                    strokeWidth = brushSize
                    color = brushColor
                }
                startX = event.x
                startY = event.y
                strokes.add(Path().apply { moveTo(event.x, event.y) } to paint)
                onStroke?.invoke(true)
            }
            MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.first?.let { drawTo(it, event.x, event.y) }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                strokes.lastOrNull()?.first?.let { drawTo(it, event.x, event.y) }
                onStroke?.invoke(false)
            }
        }
        invalidate()
        return true
    }

    private fun drawTo(path: Path, x: Float, y: Float) {
        if (shape == null) return path.lineTo(x, y)
        path.reset()
        val bounds = RectF(startX, startY, x, y).apply { sort() }
        when (shape) {
            Shape.RECT -> path.addRect(bounds, Path.Direction.CW)
            Shape.OVAL -> path.addOval(bounds, Path.Direction.CW)
            else -> {
                // The line, and a head of two strokes 30 degrees either side of it at its end.
                path.moveTo(startX, startY)
                path.lineTo(x, y)
                val angle = Math.atan2((y - startY).toDouble(), (x - startX).toDouble())
                for (side in doubleArrayOf(-Math.PI / 6, Math.PI / 6)) {
                    path.moveTo(x, y)
                    path.lineTo(x - 3 * brushSize * Math.cos(angle + side).toFloat(), y - 3 * brushSize * Math.sin(angle + side).toFloat())
                }
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        for ((path, paint) in strokes) {
            canvas.drawPath(path, paint)
        }
    }
}
