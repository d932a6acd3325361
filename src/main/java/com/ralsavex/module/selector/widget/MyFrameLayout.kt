/*
 * Frame layout that measures itself and its children as a square whose side is the width it was
 * offered.
 */
package com.ralsavex.module.selector.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MyFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        var childWidthSize = measuredWidth;
        // 高度和宽度一样
        // 子View进行测量
        val childWidthMeasureSpec =
            MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // The width spec is passed for both axes, so a 720 px width gives a 720 by 720 layout and
        // children; an unspecified width gives 0.
        super.onMeasure(childWidthMeasureSpec, childWidthMeasureSpec);
    }

}
