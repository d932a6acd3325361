package com.ralsavex.uilib.common

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of page dots (at least 3dp). Each dot has its own colour and radius, which callers blend between
 * the normal and selected values (computeColor/computeRadius) as the pages scroll.
 */
class ZZCirclesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    var normalFillColor: Int = 0xFFCCCCCC.toInt()
    var normalRadius: Int = 0
    var selectFillColor: Int = 0xFF666666.toInt()
    var selectRadius: Int = 0
    var colors: IntArray = IntArray(0)
    var radii: FloatArray = FloatArray(0)
    var selectedIndex: Int = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density
    private val evaluator = ArgbEvaluator()

    fun setNumbers(n: Int) {
        colors = IntArray(n) { if (it == selectedIndex) selectFillColor else normalFillColor }
        radii = FloatArray(n) { (if (it == selectedIndex) selectRadius else normalRadius).toFloat() }
        invalidate()
    }

    /** The fill for a dot that is fraction of the way from normal (0) to selected (1). */
    fun computeColor(fraction: Float): Int = evaluator.evaluate(fraction, normalFillColor, selectFillColor) as Int

    /** The radius for a dot that is fraction of the way from normal (0) to selected (1). */
    fun computeRadius(fraction: Float): Float = normalRadius + (selectRadius - normalRadius) * fraction

    override fun onDraw(canvas: Canvas) {
        val n = colors.size
        if (n == 0) return
        val base = 3 * density
        val gap = 10 * density
        var x = (width - (n - 1) * gap) / 2f
        for (i in 0 until n) {
            paint.color = colors[i]
            canvas.drawCircle(x, height / 2f, maxOf(base, radii[i]), paint)
            x += gap
        }
    }
}
