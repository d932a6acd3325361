package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Adds no behaviour. Every override only delegates to ScrollView.
 */
public class ZZScrollView extends ScrollView {

    /**
     * Create a new scroll view that has content with the width of the parent
     *
     * @param context  the context
     */
    public ZZScrollView(Context context) {
        super(context);

    }

    public ZZScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZZScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }


}
