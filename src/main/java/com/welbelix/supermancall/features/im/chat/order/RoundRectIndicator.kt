/*
 * Draws a horizontal row of indicator bars with rounded corners: a wide bar at the selected index
 * and narrow bars elsewhere. Setting count requests a new layout. Setting currentPosition only
 * redraws, because the measured width depends on count and not on position. Clicks are handed to
 * an IndicatorClickListener that receives this view.
 */
package com.welbelix.supermancall.features.im.chat.order

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.chat.order.IndicatorClickListener
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.supermancall.R
import im.common.ImHelper

/**
 * 未选中：圆角矩形
 * 选中：胶囊矩形
 */
@NBSInstrumented
class RoundRectIndicator @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
  companion object {
    const val initialValue = 0
  }

  // 指示器数量
  public var count: Int = initialValue
    set(value) {
      // Negative counts become 0, and with count 0 the draw loop paints nothing.
      field = if (value < 0) 0 else value
      requestLayout()
    }

  // 当前位置
  public var currentPosition = 0
    set(value) {
      // Clamped to 0..count-1. The width does not depend on position, so a redraw is enough.
      field = value.coerceIn(0, maxOf(count - 1, 0))
      invalidate()
    }

  // 指示器高度
  public var height = ImHelper.dpToPx(3).toFloat()

  // 圆角矩形宽度
  public var normalWidth = ImHelper.dpToPx(3).toFloat()

  // 胶囊矩形宽度
  public var selectedWidth = ImHelper.dpToPx(10).toFloat()

  // 间距
  public var spacing = ImHelper.dpToPx(4).toFloat()

  // 圆角大小
  private val cornerRadius = ImHelper.dpToPx(3).toFloat()

  // 颜色设置
  public var normalColor: Int
  public var selectedColor: Int

  private val paint: Paint
  private val rect = RectF()

  init {
    normalColor = ContextCompat.getColor(context, R.color.color_B3_FFFFFF)
    selectedColor = ContextCompat.getColor(context, R.color.white)
    paint = Paint()
    paint.isAntiAlias = true
    setOnClickListener(IndicatorClickListener(this))
  }

  /**
   * Lays the bars out left to right from x = 0, aligned to the top. Only the bar at
   * currentPosition gets selectedWidth and selectedColor.
   */
  override fun onDraw(canvas: Canvas?) {
    var startX = 0f

    for (i in 0 until count) {
      val width: Float

      // Example in dp with the defaults, count 3 and position 1: the bars cover 0–3, 7–17 and
      // 21–24, each gap being the 4 dp spacing.
      if (i == currentPosition) {
        // 绘制选中的胶囊矩形
        paint.color = selectedColor
        rect.set(startX, 0f, startX + selectedWidth, height)
        width = selectedWidth
      } else {
        // 绘制未选中的圆角矩形
        paint.color = normalColor
        rect.set(startX, 0f, startX + normalWidth, height)
        width = normalWidth
      }

      // 移动到下一个指示器的起始位置
      startX += width + spacing

      canvas?.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // 计算总宽度
    val totalWidth = (count - 1) * (normalWidth + spacing) + selectedWidth
    // Adding 0.5 before truncating rounds the pixel height to the nearest whole number.
    setMeasuredDimension(totalWidth.toInt(), (height + 0.5f).toInt())
  }

}
