/*
 * Draws a white, anti-aliased ring centred in its bounds. onBoundsChange works out the centre and
 * radius, and draw only reads them. Alpha and colour filter are passed straight to the paint.
 */
package app.camera.capture

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import kotlin.math.min

class RingDrawable : Drawable() {

    /**
     * Public so callers can restyle it; a new stroke width only changes the radius at the next
     * bounds change.
     */
    val paint = Paint()

    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.color = Color.WHITE
    }

    override fun draw(canvas: Canvas) {
        // The radius stays zero until bounds are first set, so nothing is drawn before then.
        if (radius == 0f) {
            return
        }
        canvas.drawCircle(centerX, centerY, radius, paint)
    }

    override fun onBoundsChange(bounds: Rect) {
        val width = bounds.width()
        val height = bounds.height()
        // Half the stroke is subtracted so the stroke stays inside; 100x80 bounds at the origin
        // with stroke 4 give radius 38, centre (50, 40).
        radius = min(width, height) / 2f - paint.strokeWidth / 2
        centerX = bounds.left + width.toFloat() / 2
        centerY = bounds.top + height.toFloat() / 2
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

}
