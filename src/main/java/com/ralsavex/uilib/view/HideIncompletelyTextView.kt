/*
 * A text view that, when hide is set from XML, cuts its text back to what fits the content width
 * before drawing. Characters are removed from the end until the text fits, and the shortened text
 * replaces the stored text.
 */
package com.ralsavex.uilib.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.ralsavex.uilib.common.R

open class HideIncompletelyTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FontWeightTextView(context, attrs, defStyleAttr) {

    var hide: Boolean = false

    init {
        val t = context.obtainStyledAttributes(attrs, R.styleable.HideIncompletelyTextView)
        hide = t.getBoolean(R.styleable.HideIncompletelyTextView_hideIncompletelyVisible, false)
        t.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        if (hide) {
            //当文本超出显示范围时显示进行显示的长度
            var text2display = text.toString()
            // Measured against the width inside start and end padding. For example, with an empty
            // string, or one that fits at once, the loop does not run.
            while (text2display.isNotEmpty() && paint.measureText(text2display) >
                measuredWidth - paddingStart - paddingEnd
            ) {
                text2display = text2display.substring(0, text2display.length - 1)
            }
            // setText runs only when the text actually changed, so a text that already fits does
            // not reset itself on every draw.
            if (text.toString() != text2display) {
                setText(text2display)
            }
        }
        super.onDraw(canvas)
    }
}
