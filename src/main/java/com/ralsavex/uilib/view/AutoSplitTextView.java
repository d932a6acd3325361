/*
 * A text view whose setAdaptiveText puts in explicit line breaks wherever a line would overflow
 * the content width. It measures each source line with the view's paint. Lines that fit are kept
 * as they are; longer lines are rebuilt character by character, with a newline added whenever the
 * running width would pass the limit.
 */
package com.ralsavex.uilib.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ralsavex.uilib.common.ZZTextView;

public class AutoSplitTextView extends ZZTextView {

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdaptiveText(CharSequence charSequence) {
        setText(charSequence);
        String text = getText().toString();
        Paint textPaint = getPaint();
        // The width comes from the current layout, so it is only meaningful once the view has been
        // measured. At width 0, every character lands on its own line.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Carriage returns are stripped so CRLF text splits the same as LF. String.split drops
        // trailing empty strings, so trailing blank lines are lost.
        String[] split = text.replaceAll("\r", "").split("\n");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        float measuredTextWidth;
        int index = 0;
        for (String aSplit : split) {
            measuredTextWidth = textPaint.measureText(aSplit);
            if (measuredTextWidth <= width) {
                spannableStringBuilder.append(aSplit);
            } else {
                measuredTextWidth = 0f;
                int startPos = 0;
                int endPos = aSplit.length();
                for (int i = startPos; i != endPos; i++) {
                    char charAt = aSplit.charAt(i);
                    float textWidth = textPaint.measureText(String.valueOf(charAt));
                    measuredTextWidth += textWidth;
                    // a character wider than the whole line still goes on its own line
                    if (measuredTextWidth <= width || measuredTextWidth == textWidth) {
                        spannableStringBuilder.append(charAt);
                    } else {
                        spannableStringBuilder.append("\n");
                        measuredTextWidth = 0;
                        // Stepping i back makes the loop retry the same character at the start of
                        // the new line, so no character is skipped.
                        --i;
                    }
                }
            }
            // Newlines are added back only between source lines, never after the last one.
            if (++index < split.length) {
                spannableStringBuilder.append("\n");
            }
        }
        setText(spannableStringBuilder.toString());
    }
}
