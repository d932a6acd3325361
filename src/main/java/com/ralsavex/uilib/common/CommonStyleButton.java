/*
 * Text view styled as a button: each constructor reads an integer style attribute from XML,
 * defaulting to 1, and applyStyle maps that number to a background drawable and a text color list.
 * setStyle applies a style again later using the view's own context.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonStyleButton extends AppCompatTextView {

    public CommonStyleButton(Context context) {
        this(context, null);
    }

    public CommonStyleButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonStyleButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    /**
     * Style 2 picks the second resources and 3 the weak ones; 1 and any other number fall back to
     * the strong resources, so an unknown value still gives a styled button.
     */
    public final void applyStyle(Context context, @ButtonStyle int style) {
        switch (style) {
            case 2:
                setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_second_style));
                setTextColor(context.getResources().getColorStateList(R.color.btn_second_color));
                break;
            case 3:
                setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_weak_style));
                setTextColor(context.getResources().getColorStateList(R.color.btn_weak_color));
                break;
            case 1:
            default:
                setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_strong_style));
                setTextColor(context.getResources().getColorStateList(R.color.btn_strong_color));
                break;
        }
    }

    public final void applyAttributes(@NonNull Context context, AttributeSet attrs) {
        // attrs is null when the view is built in code; the style then reads as its default of 1.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonStyleButton);
        int styleType = a.getInt(R.styleable.CommonStyleButton_style, 1);
        applyStyle(context, styleType);
        // Recycling must come after the last read from the TypedArray.
        a.recycle();
    }

    public void setStyle(@ButtonStyle int style) {
        applyStyle(getContext(), style);
    }

    /**
     * Marks int parameters as button styles at source level only; it lists no allowed values
     * itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonStyle {
    }
}
