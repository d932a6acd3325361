/*
 * A FrameLayout that clips its drawing, children included, to a rounded rectangle with a separate
 * radius per corner. The clip path is rebuilt from the current bounds and radii whenever the radii
 * change or layout runs, and draw applies it only if some radius is positive.
 */
package com.ralsavex.module.dialog_style_layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.Px

/**
 * 圆角view
 */
class RoundFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // ViewGroups skip draw by default; clearing that flag makes the overridden draw run, so
        // the clip reaches the children.
        setWillNotDraw(false)
    }

    private val clipPath = Path()
    private val rectF = RectF()
    /**
     * Eight values in Path order: x and y radius for top-left, top-right, bottom-right, then
     * bottom-left.
     */
    private val cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    /**
     * Each corner gets the same x and y radius; for example, (0, 16, 16, 0) sets indices 2 to 5 to
     * 16. Before the first layout rectF is empty, so onLayout rebuilds the path with real bounds.
     */
    fun setCornerRadii(
        @Px topLeft: Int,
        @Px topRight: Int,
        @Px bottomRight: Int,
        @Px bottomLeft: Int
    ) {
        cornerRadii[0] = topLeft.toFloat()
        cornerRadii[1] = topLeft.toFloat()
        cornerRadii[2] = topRight.toFloat()
        cornerRadii[3] = topRight.toFloat()
        cornerRadii[7] = bottomLeft.toFloat()
        cornerRadii[6] = bottomLeft.toFloat()
        cornerRadii[5] = bottomRight.toFloat()
        cornerRadii[4] = bottomRight.toFloat()
        clipPath.reset()
        clipPath.addRoundRect(rectF, cornerRadii, Path.Direction.CW)
        postInvalidate()
    }

    override fun draw(canvas: Canvas) {
        // With all radii at 0, no clip is applied and drawing is unchanged.
        if (cornerRadii.any { it > 0f }) {
            canvas.clipPath(clipPath)
        }
        super.draw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Bounds are in local coordinates starting at 0,0, matching the canvas passed to draw.
        rectF.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rectF, cornerRadii, Path.Direction.CW)
    }
}
