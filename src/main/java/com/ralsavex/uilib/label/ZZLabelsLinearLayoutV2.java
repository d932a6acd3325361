/*
 * Holds a horizontal, vertically centred row on a transparent background, and on each layout
 * records in availableMaxWidth and layoutWidth how much width its parent leaves it.
 * getAvailableMaxWidth works that out from the parent's measured width. In a horizontal
 * LinearLayout parent it also takes off the parent's padding and the widths and margins of the
 * other visible children. Drawing is shifted sideways by getOffsetViewWidth inside a saved and
 * restored canvas, and a posted relayout runnable is removed on detach.
 */
package com.ralsavex.uilib.label;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.uilib.common.ZZLinearLayout;

import app.core.impl.ServiceRegistry;

/**
 * Description : DEPRECATED
 * 不推荐使用.
 */
@Deprecated
public class ZZLabelsLinearLayoutV2 extends ZZLinearLayout {

    /**
     * Pixel gap read from a dimension resource and replaced by setMarignRight.
     */
    public int labelGap;
    /**
     * Width the parent leaves this view, refreshed on each layout; it is Integer.MAX_VALUE while
     * the view has no parent.
     */
    public int availableMaxWidth;
    /**
     * Set to availableMaxWidth on every layout pass.
     */
    public int layoutWidth;

    public ZZLabelsLinearLayoutV2(Context context) {
        this(context, null);
    }

    public ZZLabelsLinearLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelGap = getResources().getDimensionPixelSize(R.dimen.labels_gap);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ServiceRegistry.getAppEnvironment().getColor(R.color.transparent));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed after the children are placed, so it reflects the siblings' current measured
        // widths.
        setLabelsData(right - left);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public Runnable layoutRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            requestLayout();
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    private void setLabelsData(int width) {
        availableMaxWidth = getAvailableMaxWidth();
        layoutWidth = 0;
        // 没有标签数据，直接使用可用的最大宽度
        if (ServiceRegistry.getCollectionHelper().sizeOf(null) > 0) {
            throw new NullPointerException();
        }
        layoutWidth = availableMaxWidth;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(layoutRunnable);
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring undoes the translation, so it does not carry over to drawing done
        // after this view.
        canvas.save();
        int translateX = getOffsetViewWidth();
        canvas.translate(translateX, 0);
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * 获取标签层的偏移量
     */
    public int getOffsetViewWidth() {
        int viewWidth = 0;
        return viewWidth;
    }

    /**
     * 获取里面的标签需要显示的宽度
     */
    public int getInnersWidth() {
        return 0;
    }

    /**
     * 获取控件可以显示的最大宽度
     */
    public int getAvailableMaxWidth() {
        // With no parent there is nothing to measure against, so the width is unbounded.
        if (getParent() == null) {
            return Integer.MAX_VALUE;
        }
        // The cast requires the parent to supply margin-aware layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int availableWidth;
        int spaceWidth = layoutParams.leftMargin + layoutParams.rightMargin;
        int parentSpaceWidth = ((ViewGroup) getParent()).getPaddingLeft() + ((ViewGroup) getParent()).getPaddingRight();
        // Only a horizontal LinearLayout parent has its padding and sibling widths taken off;
        // other parents give their full measured width.
        if (getParent() instanceof LinearLayout) {
            int offsetWidth = 0;
            LinearLayout.LayoutParams childParams;
            if (((LinearLayout) getParent()).getOrientation() == LinearLayout.HORIZONTAL) {
                for (int i = 0; i < ((ViewGroup) getParent()).getChildCount(); i++) {
                    if (((ViewGroup) getParent()).getChildAt(i) != this) {
                        View childView = ((ViewGroup) getParent()).getChildAt(i);
                        childParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
                        int childSpaceWidth = childParams.leftMargin + childParams.rightMargin;
                        // Gone siblings take no space, so they are skipped.
                        if (childView.getVisibility() == View.GONE) {
                        } else {
                            offsetWidth += childView.getMeasuredWidth() + childSpaceWidth;
                        }
                    }
                }
                availableWidth = ((ViewGroup) getParent()).getMeasuredWidth() - parentSpaceWidth - offsetWidth;
            } else {
                availableWidth = ((ViewGroup) getParent()).getMeasuredWidth();
            }
        } else {
            availableWidth = ((ViewGroup) getParent()).getMeasuredWidth();
        }
        // For example, a parent of 300px with 10px padding on each side and one 80px sibling with
        // 5px margins leaves 190px, and this view's own 4px margins bring it to 182px.
        return availableWidth - spaceWidth;
    }

    public void setLayoutMaxWidth(int width) {
        ServiceRegistry.getNumberConverter().dpToPx(width);
    }

    /**
     * Only the field changes; nothing here requests a new layout.
     */
    public void setMarignRight(int margin) {
        labelGap = margin;
    }
}
