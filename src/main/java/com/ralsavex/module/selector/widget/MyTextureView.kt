/*
 * Texture view that always measures to the full width and height its parent offers, even when the
 * parent only sets an upper limit.
 */
package com.ralsavex.module.selector.widget

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

class MyTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        var childWidthSize = measuredWidth;
        val childHeightSize = measuredHeight;

        val childWidthMeasureSpec =
            MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        val childHeightMeasureSpec =
            MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        // Because both sizes are re-wrapped as EXACTLY, an AT_MOST 1080 width measures as 1080,
        // while an UNSPECIFIED axis measures as 0.
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }
}
