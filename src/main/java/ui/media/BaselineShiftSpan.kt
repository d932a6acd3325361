package ui.media

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Moves the text's baseline by shiftPx (positive is up).
 */
class BaselineShiftSpan(private val shiftPx: Int) : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) {
        tp.baselineShift += shiftPx
    }

    override fun updateMeasureState(tp: TextPaint) {
        tp.baselineShift += shiftPx
    }
}
