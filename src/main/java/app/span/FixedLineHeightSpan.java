/*
 * Forces each line it covers to a fixed height by rescaling the font ascent and descent.
 */
package app.span;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class FixedLineHeightSpan implements LineHeightSpan {
    public final int lineHeight;

    public FixedLineHeightSpan(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanStartV,
                             int lineHeight, Paint.FontMetricsInt fm) {
        int spacing = fm.descent - fm.ascent;

        if (spacing <= 0) {
            return;
        }

        // E.g. ascent -30, descent 10, lineHeight 60: ratio 1.5, descent 15, ascent -45, so
        // descent minus ascent equals 60.
        float ratio = this.lineHeight * 1.0f / spacing;

        fm.descent = Math.round(fm.descent * ratio);
        fm.ascent = fm.descent - this.lineHeight;
    }

}
