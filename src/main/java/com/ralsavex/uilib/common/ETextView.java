/*
 * Text view whose setCustomText wraps the given text in a FixedLineHeightSpan and shows the
 * result. The span is built from the view's current text size in pixels, cut to an int. Null input
 * is ignored and leaves the current text in place.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.span.FixedLineHeightSpan;

public class ETextView extends AppCompatTextView {
    public ETextView(Context context) {
        super(context);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ETextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCustomText(CharSequence text) {
        if (text == null) return;
        Spannable content;
        // The size is read when the method is called, so a later text size change does not update
        // spans that are already set.
        int textSize = (int) getTextSize();
        // A SpannableStringBuilder argument is changed in place, so the caller's builder keeps the
        // span; any other text is first copied into a new builder.
        if (text instanceof SpannableStringBuilder) {
            content = ((SpannableStringBuilder) text);
            content.setSpan(new FixedLineHeightSpan(textSize), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            content = new SpannableStringBuilder(text);
            content.setSpan(new FixedLineHeightSpan(textSize), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(content);
    }
}
