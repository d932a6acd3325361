package com.ralsavex.module.image.editor.logic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView

/** The image being edited ([source]) with the brush strokes drawn over it. */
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
                strokes.add(Path().apply { moveTo(event.x, event.y) } to paint)
                onStroke?.invoke(true)
            }
            MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.first?.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                strokes.lastOrNull()?.first?.lineTo(event.x, event.y)
                onStroke?.invoke(false)
            }
        }
        invalidate()
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        for ((path, paint) in strokes) {
            canvas.drawPath(path, paint)
        }
    }
}
