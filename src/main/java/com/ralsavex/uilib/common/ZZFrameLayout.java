/*
 * Frame layout that can derive one side of its size from the other using a width-to-height ratio
 * read from the ViewRect widthVsHeight attribute; a ratio of 0, the default and the value left by
 * the one-argument constructor, turns this off.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ZZFrameLayout extends FrameLayout {

    public float widthVsHeight = 0;

    public ZZFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ZZFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewRect);
        this.widthVsHeight = typedArray.getFloat(R.styleable.ViewRect_widthVsHeight, 0);
        typedArray.recycle();
    }

    public ZZFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewRect);
        this.widthVsHeight = typedArray.getFloat(R.styleable.ViewRect_widthVsHeight, 0);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLayoutParams() == null)
            return;
        // Only a layout width or height of exactly 0 qualifies, and when both are 0 the width is
        // derived. With ratio 1.5 and a measured width of 300, the height becomes (int)(200 + 0.5)
        // = 200; children keep the sizes super measured.
        if ((getLayoutParams().width == 0 || getLayoutParams().height == 0) && widthVsHeight > 0) {
            if (getLayoutParams().width == 0) {
                setMeasuredDimension((int) (widthVsHeight * getMeasuredHeight() + 0.5F), getMeasuredHeight());
            } else {
                setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / widthVsHeight + 0.5F));
            }
        }
    }
}
