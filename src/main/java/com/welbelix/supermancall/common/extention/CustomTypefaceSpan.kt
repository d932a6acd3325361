/*
 * Swaps in a given typeface while both measuring and drawing, so widths match the drawn text, and
 * simulates any bold or italic the previous typeface had that the new one lacks.
 */
package com.welbelix.supermancall.common.extention

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(
        family: String,
        newType: Typeface
) :
        TypefaceSpan(family) {
    private val newType: Typeface = newType

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, newType)
    }

    private companion object {
        // Fakes bold/italic when the paint's old style has them but the new typeface does not
        private fun applyTypeface(paint: Paint, typeface: Typeface) {
            val oldStyle = paint.typeface?.style ?: 0
            // Keeps the style bits the old typeface had but the new one lacks: old BOLD_ITALIC (3)
            // and new ITALIC (2) give 3 and not 2 = 1, so only bold is faked.
            val fake = oldStyle and typeface.style.inv()
            if (fake and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }

            if (fake and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }

            paint.typeface = typeface
        }

    }
}
