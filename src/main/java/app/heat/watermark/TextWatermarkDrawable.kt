/*
 * Draws a tinted translucent rectangle with text on it, one row per newline-separated segment. A
 * row wider than the bounds first loses everything up to its first colon, then is cut to the
 * longest prefix that fits with "..." added. Drawing stops once the next row would pass the bottom
 * edge.
 */
package app.heat.watermark

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint

class TextWatermarkDrawable(context: Context, text: String) : Drawable() {
    private val backgroundPaint = Paint()
    private val textPaint = TextPaint()
    /**
     * Assigning text does not trigger a redraw; the new value shows on the next draw call.
     */
    var text: String = text
    private var alpha = 128

    init {
        backgroundPaint.alpha = 128
        // 初始化文本颜色
        textPaint.apply {
            color = Color.BLACK
            textSize = 30f
            textAlign = Paint.Align.LEFT
        }
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // The hue falls as alpha rises: the default 128 gives 60 − 78/180·60 = 34, alpha 50 gives
        // 60 and alpha 230 gives 0. The color set on the next line resets the paint's alpha to
        // 128.
        val hsv = floatArrayOf(60f - (alpha - 50) / 180f * 60f, 1f, 1f)
        backgroundPaint.color = Color.HSVToColor(128, hsv)
        canvas.drawRect(bounds, backgroundPaint)
        val lines = text.split("\n")

        val lineHeight = textPaint.fontSpacing
        val maxWidth = bounds.width().toFloat()

        // ascent() is negative, so the first baseline lands just low enough for glyph tops to meet
        // bounds.top.
        var textY: Float = bounds.top - textPaint.ascent()
        for (s in lines) {
            var line = s
            val foundIndexOf = line.indexOf(':')
            if (textPaint.measureText(line) > maxWidth && foundIndexOf != -1) {
                line = line.substring(foundIndexOf + 1)
            }
            if (textPaint.measureText(line) > maxWidth) {
                //长度大于背景宽度，二分法找到最优解
                var start = 0
                var end = line.length
                var suffix = line
                // Binary search on prefix length: a candidate that fits is kept and the search
                // moves right, and one that overflows moves it left. If even "..." is too wide,
                // the whole row is drawn.
                while (start <= end) {
                    val mid = (start + end) / 2
                    val temp = line.substring(0, mid) + "..."
                    val width = textPaint.measureText(temp)
                    if (width == maxWidth) {
                        suffix = temp
                        break  // 找到精确匹配
                    } else if (width < maxWidth) {
                        start = mid + 1
                        suffix = temp
                    } else {
                        end = mid - 1
                    }
                }
                line = suffix
            }
            canvas.drawText(line, bounds.left.toFloat(), textY, textPaint)
            textY += lineHeight  // 更新y坐标，移动到下一行
            // 如果绘制超出水印区域，则停止绘制
            if (textY + lineHeight > bounds.bottom) {
                break
            }
        }
    }

    override fun setAlpha(alpha: Int) {
        this.alpha = alpha
        backgroundPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Only the background is filtered; the text paint is left untouched.
        backgroundPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
