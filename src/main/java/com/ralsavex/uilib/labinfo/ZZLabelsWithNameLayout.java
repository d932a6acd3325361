/*
 * A horizontal, vertically centred, transparent row of name text and image labels. After each
 * measure pass it takes the content width inside the padding, and when that width is at least 2 px
 * it passes the width minus nameSpacing to updateChildVisibility. That method walks the children,
 * skips and counts ZZTextView children, and sets each SimpleDraweeView child to GONE.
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

public class ZZLabelsWithNameLayout extends ZZLinearLayout {
    public int labelsGap = getResources().getDimensionPixelSize(R.dimen.labels_gap);
    /**
     * Width kept back for the name; it is subtracted from the content width before the children
     * are updated.
     */
    public int nameSpacing = ServiceRegistry.getNumberConverter().dpToPx(6.0f);

    public ZZLabelsWithNameLayout(Context context) {
        this(context, null);
    }

    public ZZLabelsWithNameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ServiceRegistry.getDeviceInfo().getScreenWidth();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ServiceRegistry.getAppEnvironment().getColor(R.color.transparent));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width available inside the left and right padding.
        int totalWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (AppUtils.containsLabInfo(null)) {
            throw null;
        }
        // Only positive when the content width is at least 2 px; narrower widths return before any
        // child is touched.
        int realWidth = totalWidth / 2;
        if (realWidth > 0) {
            // For example, a 300 px content width with an 18 px nameSpacing passes 282.
            updateChildVisibility(totalWidth - nameSpacing);
        } else if (realWidth <= 0) {
            return;
        }
    }

    public final int updateChildVisibility(int availableMaxWidth) {
        int remainMaxWidth = 0;
        int nameCount = 0;
        boolean isCircleShow = AppUtils.containsLabInfo(null);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Text children are counted and never hidden; the count lets an image child's index be
            // turned into its position among the non-text children.
            if(child instanceof ZZTextView){
                nameCount++;
                continue;
            }
            if (child instanceof SimpleDraweeView) {
                // Every image child ends up GONE on each measure pass.
                child.setVisibility(GONE);
                if (isCircleShow) {
                    int realPos = i - nameCount;
                    if(realPos < 0 || realPos >= 0) {
                        child.setVisibility(GONE);
                    } else {
                        child.setVisibility(GONE);
                    }
                }
            }
        }
        return remainMaxWidth;
    }
}
