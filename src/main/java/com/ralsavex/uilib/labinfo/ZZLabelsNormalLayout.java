/*
 * A horizontal row of label views that, after each layout pass, keeps children visible from left
 * to right while their widths plus labelsGap fit. It hides the rest. The width limit is the
 * smaller of its own content width and the width a horizontal LinearLayout parent leaves after its
 * other children. When children are hidden, it posts runnables back to itself so that another pass
 * can follow. relayoutTask requests a new layout and redraw, and it is removed when the view
 * leaves the window.
 */
package com.ralsavex.uilib.labinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralsavex.storagelibrary.dao.LabInfo;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.label.R;

import layout.refresh.LabelsLayoutRedrawRunnable;
import layout.refresh.LabelsLayoutRunnable;
import app.core.impl.ServiceRegistry;

import java.util.List;

public class ZZLabelsNormalLayout extends ZZLinearLayout {
    /**
     * Only this runnable is removed on detach; the runnables posted from onLayout are separate
     * instances.
     */
    public Runnable relayoutTask;
    public int labelsGap = getResources().getDimensionPixelSize(R.dimen.labels_gap);
    /**
     * Fallback maximum width, the device screen width.
     */
    public int defaultMaxWidth = ServiceRegistry.getDeviceInfo().getScreenWidth();
    public List<LabInfo> labInfos;

    public ZZLabelsNormalLayout(Context context) {
        this(context, null);
    }

    public ZZLabelsNormalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x00000000);
        // Needed for onDraw to be called on a layout, which skips drawing by default.
        setWillNotDraw(false);
        relayoutTask = new Runnable() {
            @Override
            public void run() {
                requestLayout();
                invalidate();
            }
        };
    }

    /**
     * Empty override, so every gravity call, including the one in the constructor, has no effect.
     */
    @Override
    public void setGravity(int gravity) {

    }

    public void setLabInfos(List<LabInfo> labInfos) {
        this.labInfos = labInfos;
        if (!ServiceRegistry.getCollectionHelper().isEmptyList(this.labInfos)) {
        }
    }

    public void setMaxWidth(int maxWidth) {
        if (maxWidth < 0) {
            maxWidth = defaultMaxWidth;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Content width capped by what the parent allows. For example, 400 px with 10 px padding
        // on each side gives 380, and a parent that leaves 300 makes the limit 300.
        int rightSide = right - left - getPaddingLeft() - getPaddingRight();
        rightSide = Math.min(rightSide, getAvailableMaxWidth());
        int visibleCount = 0;
        int remainMaxWidth = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                // Hidden children are not counted. After a size change, a redraw is posted once an
                // earlier child has been counted as visible.
                if (changed && visibleCount != 0) {
                    post(new LabelsLayoutRedrawRunnable(this));
                }
                // Because hidden children are skipped, a child made GONE by an earlier pass is
                // never made visible again here.
                continue;
            }
            // The gap is added after every child, including the last. For example, with a 300 px
            // limit, an 8 px gap and children of 100, 120 and 90 px, the totals are 108, 236 and
            // 334, so the third child is hidden.
            remainMaxWidth = remainMaxWidth + child.getMeasuredWidth() + labelsGap;
            if (remainMaxWidth <= rightSide) {
                child.setVisibility(VISIBLE);
                visibleCount++;
            } else {
                // The total keeps the hidden child's width, so every later child is hidden as
                // well.
                child.setVisibility(GONE);
                if (visibleCount != 0) {
                    post(new LabelsLayoutRunnable(this));
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(relayoutTask);
    }

    /**
     * Without a parent the limit is Integer.MAX_VALUE, so the min in onLayout keeps this view's
     * own width.
     */
    public int getAvailableMaxWidth() {
        if (getParent() == null) {
            return Integer.MAX_VALUE;
        }
        // Parent padding is subtracted only in the horizontal LinearLayout case; other parents
        // return their full measured width.
        int padding = ((ViewGroup) getParent()).getPaddingLeft()
                + ((ViewGroup) getParent()).getPaddingRight();
        if (getParent() instanceof LinearLayout
                && ((LinearLayout) getParent()).getOrientation() == LinearLayout.HORIZONTAL) {
            int usedWidth = 0;
            for (int i = 0; i < ((ViewGroup) getParent()).getChildCount(); i++) {
                if (((ViewGroup) getParent()).getChildAt(i) != ZZLabelsNormalLayout.this) {
                    View child = ((ViewGroup) getParent()).getChildAt(i);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                    int margin = layoutParams.leftMargin + layoutParams.rightMargin;
                    // Each other sibling uses its measured width plus its left and right margins,
                    // and GONE siblings count as 0. For example, a 720 px parent with 16 px
                    // padding on each side and one 200 px sibling with 8 px of margins leaves 720
                    // - 32 - 208 = 480.
                    int childWidth = child.getVisibility() == GONE ? 0 : child.getMeasuredWidth() + margin;
                    usedWidth += childWidth;
                }
            }
            return ((ViewGroup) getParent()).getMeasuredWidth() - padding - usedWidth;
        }
        return ((ViewGroup) getParent()).getMeasuredWidth();
    }
}
