package ui.media

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * Takes exactly widthDp of horizontal space and draws nothing (a space of fixed width).
 */
class FixedWidthSpan(private val widthDp: Float) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        (widthDp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int,
                      bottom: Int, paint: Paint) {
    }
}
