package com.ralsavex.module.media.store.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Shows an image fitted to the view and paints mosaic (coarse blocks of the image) where the finger
 * moves; [mosaicBitmap] is the image at full size with the painted strokes applied.
 */
class MediaStoreMosaicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var srcBitmap: Bitmap? = null
    private var blockBitmap: Bitmap? = null
    /** Strokes in image coordinates. */
    private val strokes = Path()
    private val toView = Matrix()
    private val toImage = Matrix()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    fun setSrcBitmap(bitmap: Bitmap) {
        srcBitmap = bitmap
        val block = (maxOf(bitmap.width, bitmap.height) / 40).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(bitmap, (bitmap.width / block).coerceAtLeast(1), (bitmap.height / block).coerceAtLeast(1), false)
        blockBitmap = Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, false)
        strokePaint.shader = BitmapShader(blockBitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        strokePaint.strokeWidth = block * 3f
        strokes.reset()
        requestLayout()
        invalidate()
    }

    /** The image with the painted mosaic, or null before an image is set. */
    val mosaicBitmap: Bitmap?
        get() {
            val src = srcBitmap ?: return null
            val result = src.copy(Bitmap.Config.ARGB_8888, true)
            Canvas(result).drawPath(strokes, strokePaint)
            return result
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMatrix()
    }

    private fun updateMatrix() {
        val src = srcBitmap ?: return
        toView.setRectToRect(RectF(0f, 0f, src.width.toFloat(), src.height.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        toView.invert(toImage)
    }

    override fun onDraw(canvas: Canvas) {
        val src = srcBitmap ?: return
        updateMatrix()
        canvas.save()
        canvas.concat(toView)
        canvas.drawBitmap(src, 0f, 0f, null)
        canvas.drawPath(strokes, strokePaint)
        canvas.restore()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (srcBitmap == null) return false
        val point = floatArrayOf(event.x, event.y)
        toImage.mapPoints(point)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> strokes.moveTo(point[0], point[1])
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> strokes.lineTo(point[0], point[1])
        }
        invalidate()
        return true
    }
}
