/*
 * A Fresco drawee view that is always measured as a square whose side follows the width
 * constraint.
 */
package com.ralsavex.base.share.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsavex.uilib.image.ZZSimpleDraweeView;

public class SquareDraweeView extends ZZSimpleDraweeView {

    public SquareDraweeView(Context context) {
        super(context);
    }

    public SquareDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the width spec as the height spec as well. The height therefore equals the
        // measured width, and any height given by the layout is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
