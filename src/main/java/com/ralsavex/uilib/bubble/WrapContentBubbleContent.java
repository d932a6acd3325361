/*
 * A BubbleContent whose content setter only swaps the child and never rewrites this view's layout
 * params, so normal layout decides its size instead of a one-off natural-size measure.
 */
package com.ralsavex.uilib.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 气泡内容（不限制宽高）
 */
public class WrapContentBubbleContent extends BubbleContent {

    public WrapContentBubbleContent(Context context) {
        super(context);
    }

    public WrapContentBubbleContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public WrapContentBubbleContent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setRootViewManual(View view) {
        // Unlike the parent, this does no measure or setLayoutParams call; a null view just leaves
        // the bubble empty.
        removeAllViews();

        if (view != null) {
            addView(view);
        }
    }
}
