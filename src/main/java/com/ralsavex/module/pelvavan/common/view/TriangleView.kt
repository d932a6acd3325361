/*
 * Draws a filled, anti-aliased white triangle that spans the view's full measured width and
 * height.
 */
package com.ralsavex.module.pelvavan.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import kotlin.jvm.JvmOverloads

class TriangleView : View {
    var paint = Paint()
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        paint.apply {
            color = Color.parseColor("#FFFFFFFF")
            style = Paint.Style.FILL
            isAntiAlias = true
            strokeWidth = 4F
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        val path = Path()
        // The apex sits at the top centre and the base along the bottom edge. For a 100x50 view
        // the points are (0,50), (50,0) and (100,50). The FILL style closes the shape without a
        // final lineTo.
        path.moveTo(0f, height)
        path.lineTo(width / 2, 0f)
        path.lineTo(width, height)
        canvas?.drawPath(path, paint)
    }
}
