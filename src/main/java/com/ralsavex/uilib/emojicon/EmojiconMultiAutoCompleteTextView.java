/*
 * An auto-complete text field that keeps emojicon spans rendered in its Editable. Sizes, alignment
 * and the system-emoji flag come from the Emojicon styled attributes, or from the text size in the
 * context-only constructor. Every text change calls refreshEmojicon, which passes the whole
 * Editable to EmojiconRenderer with start 0 and length -1, so completions inserted by the view are
 * rendered too.
 */
package com.ralsavex.uilib.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import app.startup.emojicon.EmojiconRenderer;

import com.ralsavex.uilib.R;

public class EmojiconMultiAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView {
    public int size;

    public int alignment;

    public int textSize;

    //默认不用系统默认提供的emojicon表情
    public boolean useSystemDefault = false;

    public EmojiconMultiAutoCompleteTextView(Context context) {
        super(context);
        size = (int) getTextSize();
        textSize = (int) getTextSize();
    }

    public EmojiconMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyAttributes(attrs);
    }

    public EmojiconMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.applyAttributes(attrs);
    }

    /**
     * Missing attributes give an emojicon size equal to the text size and alignment 1. textSize is
     * read after recycling, and the trailing setText(getText()) pushes the current text through
     * onTextChanged so it is rendered with these settings.
     */
    public final void applyAttributes(AttributeSet attrs) {
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);

        this.size = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());

        this.alignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
        this.useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);

        a.recycle();
        this.textSize = (int) getTextSize();
        this.setText(getText());
    }

    public final void refreshEmojicon(){
        EmojiconRenderer.render(getContext(), getText(), size, alignment, textSize, 0, -1, useSystemDefault);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter){
        // Reacts to every change, typed or completed, by rendering over the full text.
        refreshEmojicon();
    }

    /**
     * Set the size of emojicon in pixels.
     */
    public void setEmojiconSize(int pixels) {
        // The new pixel size is applied to the current text immediately.
        this.size = pixels;
        refreshEmojicon();
    }

    /**
     * 设置为true表示用系统默认提供的emojicon表情，false表示用旧版的自己提供的emojicon表情。缺省状态为false
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        // Stored only. Rendering uses it from the next change or refresh onward.
        this.useSystemDefault = useSystemDefault;
    }
}
