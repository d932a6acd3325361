/*
 * Extends the photo-with-badge layout with a full-size border view beneath the photo and a
 * full-size overlay on top, both hidden at first. The child order is border, photo, badge, centre
 * box, overlay. When the size changes, the photo is shrunk to sizePercent/sizeDivisor of the
 * layout, rounded, with its parity matched to the layout's. The badge and centre box get right and
 * bottom margins of an eighth of the width. A PhotoLayoutRunnable is then posted to this view.
 */
package com.ralsavex.uilib.labinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.ralsavex.uilib.image.ZZSimpleDraweeView;

import layout.refresh.PhotoLayoutRunnable;

/**
 * 这个是带边框以及右下角有标签的头像
 */
public class ZZPhotoWithConnerAndBorderLayout extends ZZLabelWithPhotoLayout {
    /**
     * borderView and overlayView must stay without initializers, because initViews assigns them
     * from the superclass constructor and a field initializer would run afterwards and overwrite
     * them.
     */
    public ZZSimpleDraweeView borderView;//边框
    public ZZSimpleDraweeView overlayView;//遮罩层
    //头像尺寸 = 控件尺寸 * sizePercent / sizeDivisor
    public int sizeDivisor = 41;
    /**
     * With the defaults the photo is 30/41 of the layout, about 73%.
     */
    public int sizePercent = 30;

    /**
     * The border fills the whole layout and starts GONE; it is added before the photo so that it
     * draws beneath it.
     */
    public final void initBorderView(Context context) {
        borderView = new ZZSimpleDraweeView(context);
        ViewGroup.LayoutParams borderParams = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(borderView, borderParams);
        if (borderView.getHierarchy() == null) {
            GenericDraweeHierarchy photoHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
            borderView.setHierarchy(photoHierarchy);
        }
        borderView.setVisibility(GONE);
    }

    /**
     * The overlay fills the whole layout and starts GONE; it is added after the other views so
     * that it draws above all of them.
     */
    public final void initOverlayView(Context context) {
        overlayView = new ZZSimpleDraweeView(context);
        ViewGroup.LayoutParams overlayParams = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(overlayView, overlayParams);
        if (overlayView.getHierarchy() == null) {
            GenericDraweeHierarchy photoHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
            overlayView.setHierarchy(photoHierarchy);
        }
        overlayView.setVisibility(GONE);
    }

    public ZZPhotoWithConnerAndBorderLayout(Context context) {
        super(context);
    }

    public ZZPhotoWithConnerAndBorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZZPhotoWithConnerAndBorderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the superclass constructor before this class's fields are initialized, so
     * sizePercent and sizeDivisor are still 0 here and must not be used in this path.
     */
    @Override
    public void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        initBorderView(context);
        super.initViews(context, attrs, defStyleAttr);
        initOverlayView(context);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //角标的右、下边距为控件宽度的八分之一（四舍五入）
        int rightMargin = getWidth() / 8 + ((getWidth() % 8 >= 4) ? 1 : 0);
        int bottomMargin = rightMargin;
        int size = getWidth() * sizePercent;
        int connerSize1 = getHeight() * sizePercent;
        // 41/2f is 20.5, truncated to 20, so the division below rounds up only when the remainder
        // is at least 21.
        int middleSize = (int) (sizeDivisor / 2f);
        RelativeLayout.LayoutParams photoLP = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        // For example, a width of 101 gives 3030/41 = 73 with remainder 37, which rounds to 74.
        // The parity step below then makes it 73.
        photoLP.width = size / sizeDivisor + ((size % sizeDivisor > middleSize) ? 1 : 0);
        photoLP.height = connerSize1 / sizeDivisor + ((connerSize1 % sizeDivisor > middleSize) ? 1 : 0);
        //头像宽度与控件宽度保持相同的奇偶性
        if (getWidth() % 2 == 0) {
            if (photoLP.width % 2 != 0) {
                photoLP.width -= 1;
            }
        } else {
            if (photoLP.width % 2 == 0) {
                photoLP.width -= 1;
            }
        }
        //头像高度与控件高度保持相同的奇偶性
        if (getHeight() % 2 == 0) {
            if (photoLP.height % 2 != 0) {
                photoLP.height -= 1;
            }
        } else {
            if (photoLP.height % 2 == 0) {
                photoLP.height -= 1;
            }
        }
        ViewGroup.MarginLayoutParams connerLP = (ViewGroup.MarginLayoutParams) connerView.getLayoutParams();
        // The badge and the centre box get the same right and bottom margins, which pull both
        // views in from the bottom-right edge.
        connerLP.setMargins(0, 0, rightMargin, bottomMargin);
        ViewGroup.MarginLayoutParams centerLP = (ViewGroup.MarginLayoutParams) centerView.getLayoutParams();
        centerLP.setMargins(0, 0, rightMargin, bottomMargin);
        // The new params are applied to all three views before the runnable is posted, so it runs
        // after these sizes are set.
        photoView.setLayoutParams(photoLP);
        connerView.setLayoutParams(connerLP);
        centerView.setLayoutParams(centerLP);
        photoView.setVisibility(VISIBLE);
        post(new PhotoLayoutRunnable(this));
    }
}
