/*
 * An editable text field that re-renders emojicon spans into its own text after every change.
 * Styled attributes supply the emojicon size, the alignment and whether system emoji are used, and
 * the field's text size is recorded next to them. Each change runs refreshEmojicon, which hands
 * the current Editable to EmojiconRenderer with start 0 and length -1.
 */
package com.ralsavex.uilib.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.startup.emojicon.EmojiconRenderer;

import com.ralsavex.uilib.R;

public class EmojiconEditText extends AppCompatEditText {
    public int size;

    public int alignment;

    public int textSize;

    //默认不用系统默认提供的emojicon表情
    public boolean useSystemDefault = false;

    public EmojiconEditText(Context context) {
        super(context);
        size = (int) getTextSize();
        textSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.applyAttributes(attrs);
    }

    /**
     * Emojicon size falls back to the current text size and alignment falls back to 1 when the
     * attribute is absent. setText(getText()) runs after the TypedArray is recycled, so the
     * existing text goes through onTextChanged and is rendered with the values just read.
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
        // Renders over the whole text on every edit, so the changed range in the arguments is not
        // used.
        refreshEmojicon();
    }

    /**
     * Set the size of emojicon in pixels.
     */
    public void setEmojiconSize(int pixels) {
        // Re-renders at once so emojicons already in the text take the new size.
        this.size = pixels;
        refreshEmojicon();
    }

    /**
     * 设置为true表示用系统默认提供的emojicon表情，false表示用旧版的自己提供的emojicon表情。缺省状态为false
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        // Only stores the flag. It shows on the next text change or refreshEmojicon call.
        this.useSystemDefault = useSystemDefault;
    }
}
