/*
 * A text view with font padding turned off. Every non-null text is wrapped in a
 * CenteredLineHeightSpan before it is stored, so the line-height treatment covers all assigned
 * text.
 */
package com.ralsavex.uilib.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import h.d0.v.linespacing.CenteredLineHeightSpan

class ExcludeFontPaddingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HideIncompletelyTextView(context, attrs, defStyleAttr) {

    init {
        includeFontPadding = false
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Null text passes through unchanged.
        val charSequence =
            text?.let {
                SpannableStringBuilder(it).apply {
                    // The span covers the whole text, from 0 to its length.
                    setSpan(
                        CenteredLineHeightSpan(this@ExcludeFontPaddingTextView),
                        0, it.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        super.setText(charSequence, type)
    }
}
