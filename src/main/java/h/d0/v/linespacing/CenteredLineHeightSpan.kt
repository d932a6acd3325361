/*
 * Rewrites each line's font metrics around the measured ink bounds. It trims ascent and descent
 * equally when both margins allow, and otherwise pins the line to the tighter side.
 */
package h.d0.v.linespacing

import android.graphics.Paint
import android.graphics.Rect
import android.text.style.LineHeightSpan
import com.ralsavex.uilib.view.ExcludeFontPaddingTextView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CenteredLineHeightSpan(private val textView: ExcludeFontPaddingTextView) :
    LineHeightSpan {
    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight : Int,
        fm: Paint.FontMetricsInt,
    ) {
        val r = Rect()
        val p = textView.paint
        p.getTextBounds(text.toString(), 0, text.length, r)
        val allTextHeight = fm.descent - fm.ascent
        val textHeight = max(textView.textSize.toInt(), r.bottom - r.top)
        val topSpace = abs(fm.ascent - r.top)
        val bottomSpace = fm.descent - r.bottom
        val minDistance = min(topSpace, bottomSpace)
        // Example: ascent -30, descent 10, textSize 32 and bounds -24..6 give height 40,
        // textHeight 32, topSpace 6, bottomSpace 4 and offset 4. 4 is not below 4 and top is not
        // smaller, so descent becomes 6 and ascent -26.
        val offset = (allTextHeight - textHeight) / 2
        if (offset < minDistance) {
            //需要多少间距就给多少间距
            fm.ascent += offset
            fm.descent -= offset
        } else if (topSpace < bottomSpace) {
            //需要间距超出还有一些文字空间，减少空间给上部
            fm.ascent = r.top
            fm.descent = r.top + textHeight
        } else {
            fm.descent = r.bottom
            fm.ascent = r.bottom - textHeight
        }
    }

}
