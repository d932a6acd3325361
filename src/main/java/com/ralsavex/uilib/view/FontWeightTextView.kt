/*
 * A text view that reads android:textFontWeight from XML and rebuilds its typeface at that weight.
 * This happens only on API 28 and above, where Typeface.create with a weight exists.
 */
package com.ralsavex.uilib.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ralsavex.uilib.common.R

open class FontWeightTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val t = context.obtainStyledAttributes(attrs, R.styleable.FontWeightTextView)
            // The value -1 marks an absent attribute, and the typeface is then left untouched.
            val weight = t.getInt(R.styleable.FontWeightTextView_android_textFontWeight, -1)
            t.recycle()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && weight != -1) {
                // An out-of-range weight is clamped; for example, 1200 becomes 1000.
                val fontWeight = weight.toInt().coerceIn(0, 1000)
                // The style is reset to NORMAL first, so only the explicit weight and the current
                // italic flag decide the result.
                val defaultFontStyle = Typeface.create(typeface, Typeface.NORMAL)
                typeface = Typeface.create(defaultFontStyle, fontWeight, typeface.isItalic)
            }
        }
    }
}
