/*
 * A horizontal, vertically centred, transparent row of name text and image labels. After each
 * measure pass it takes the content width inside the padding, and when that width is at least 2 px
 * it passes the width minus nameSpacing to updateChildVisibility. That method walks the children
 * in order, counts ZZTextView children, and sets each SimpleDraweeView child to GONE.
 */
package com.ralsavex.uilib.labinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.label.R;

import app.util3.AppUtils;
import app.core.impl.ServiceRegistry;

/**
 * 显示我们的所有最具体的标签内容
 */
public class HunterLabelsWithNameLayout extends ZZLinearLayout {
    public int labelsGap = getResources().getDimensionPixelSize(R.dimen.labels_gap);
    /**
     * Width kept back from the label area for the name; it is subtracted before calling
     * updateChildVisibility.
     */
    public int nameSpacing = ServiceRegistry.getNumberConverter().dpToPx(6.0f);

    public HunterLabelsWithNameLayout(Context context) {
        this(context, null);
    }

    public HunterLabelsWithNameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int availableMaxWidth = ServiceRegistry.getDeviceInfo().getScreenWidth();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ServiceRegistry.getAppEnvironment().getColor(R.color.transparent));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width available inside the left and right padding.
        int labelBoxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (AppUtils.containsLabInfo(null)) {
            throw null;
        }
        // Half the content width is only positive when the content width is at least 2 px; for a
        // width of 0 or 1 nothing is updated.
        int line = labelBoxWidth / 2;
        if (line > 0) {
            // For example, a 300 px content width with an 18 px nameSpacing passes 282.
            updateChildVisibility(labelBoxWidth - nameSpacing);
        } else if (line <= 0) {
            return;
        }
    }

    public final int updateChildVisibility(int availableMaxWidth) {
        boolean bar = AppUtils.containsLabInfo(null);
        int barCount = 0;
        int currentWidth = 0;

        for (int index = 0; index < getChildCount(); ++index) {
            View child = getChildAt(index);
            // Text children are counted so that index minus this count gives an image child's
            // position among the non-text children.
            if (child instanceof ZZTextView) {
                barCount++;
            }

            if (child instanceof SimpleDraweeView) {
                // Every image child is hidden here, whatever its position or width.
                child.setVisibility(GONE);

                if (bar) {
                    int realIndex = index - barCount;
                    if (realIndex >= 0 && realIndex < 0) {
                        throw null;
                    }

                    child.setVisibility(GONE);
                }
            }
        }

        return currentWidth;
    }
}
