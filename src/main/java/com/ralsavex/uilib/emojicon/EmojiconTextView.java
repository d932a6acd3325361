/*
 * A read-only text view that renders emojicon spans whenever text is set, instead of after edits.
 * The overridden setText(CharSequence, BufferType) copies non-empty text into a
 * SpannableStringBuilder, lets EmojiconRenderer add spans over the range given by textStart and
 * textLength, and passes the result to the base view. Attributes, or the text size when there are
 * none, fix the emojicon size, alignment, range and system-emoji flag. setEmojiconSize and
 * applyAttributes re-set the current text so it is rendered again with the new values.
 */
package com.ralsavex.uilib.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.startup.emojicon.EmojiconRenderer;

import com.ralsavex.uilib.R;

public class EmojiconTextView extends AppCompatTextView {
    public int size;

    public int alignment;

    public int textSize;

    public int textStart = 0;

    public int textLength = -1;

    //默认不用系统默认提供的emojicon表情
    public boolean useSystemDefault = false;

    public EmojiconTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyAttributes(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.applyAttributes(attrs);
    }

    /**
     * textSize is read before the branch so both paths record it. With null attrs the emojicon
     * size equals the text size, and the other fields keep their initial values: alignment 0,
     * start 0, length -1, system emoji off.
     */
    public final void applyAttributes(AttributeSet attrs) {
        this.textSize = (int) getTextSize();
        if (null == attrs) {
            this.size = (int) getTextSize();
        } else {
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);

            this.size = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());

            this.alignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
            this.textStart = a.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
            this.textLength = a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
            this.useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);

            a.recycle();
        }
        // Re-sets the current text so it passes through the rendering setText with the values just
        // read.
        this.setText(getText());
    }

    /**
     * Set the size of emojicon in pixels.
     */
    public void setEmojiconSize(int pixels) {
        this.size = pixels;
        // super.setText(CharSequence) still dispatches to the overridden two-argument setText, so
        // the text is rendered again at the new size.
        super.setText(getText());
    }

    @Override
    public void setText(final CharSequence text, BufferType type) {
        CharSequence finalText = text;
        // Null or empty text skips rendering and is passed to the base view unchanged.
        if(!TextUtils.isEmpty(text)){
            // Spans are added to a new mutable builder, so the caller's CharSequence is never
            // modified.
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            EmojiconRenderer.render(getContext(), spannable, size, alignment, textSize, textStart, textLength, useSystemDefault);
            finalText = spannable;
        }
        super.setText(finalText, type);
    }

    /**
     * 设置为true表示用系统默认提供的emojicon表情，false表示用旧版的自己提供的emojicon表情。缺省状态为false
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
