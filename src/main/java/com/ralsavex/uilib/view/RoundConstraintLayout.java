/*
 * A ConstraintLayout that clips itself and all its children to a rounded rectangle. The radius and
 * the set of rounded corners come from attributes or setters. updateRadii turns them into the
 * eight radius values that Path.addRoundRect expects, and updatePath rebuilds the clip path from
 * the current bounds. Bounds are refreshed in onLayout, so the path always matches the laid-out
 * size. Corners default to square here.
 */
package com.ralsavex.uilib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsavex.uilib.common.R;

import java.util.Arrays;

/**
 * 功能描述：自定义圆角布局
 */
public class RoundConstraintLayout extends ConstraintLayout {
    /**
     * Eight values, an x/y pair per corner in the order top-left, top-right, bottom-right,
     * bottom-left. That is the same order as cornerFlags.
     */
    public float[] radii;
    public RectF bounds;
    public Path clipPath;
    public boolean[] cornerFlags = new boolean[4];
    //矩形圆角
    public int cornerRadius;

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundConstraintLayout);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundConstraintLayout_roundRadius, 0);
        cornerFlags[0] = typedArray.getBoolean(R.styleable.RoundConstraintLayout_roundTopStart, false);
        cornerFlags[1] = typedArray.getBoolean(R.styleable.RoundConstraintLayout_roundTopEnd, false);
        cornerFlags[2] = typedArray.getBoolean(R.styleable.RoundConstraintLayout_roundBottomEnd, false);
        cornerFlags[3] = typedArray.getBoolean(R.styleable.RoundConstraintLayout_roundBottomStart, false);
        typedArray.recycle();
        // Clearing this flag makes sure the view group goes through draw(), where the clip is
        // applied, instead of skipping straight to drawing its children.
        setWillNotDraw(false);
        clipPath = new Path();
        bounds = new RectF();
        radii = new float[8];
        updateRadii();
    }



    @Override
    public void draw(Canvas canvas) {
        // A radius of 0 skips clipping entirely, whatever the corner flags are.
        if (cornerRadius > 0) {
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
    }

    public final void updateRadii() {
        // For example, radius 12 with flags {true,false,false,true} gives {12,12,0,0,0,0,12,12}.
        Arrays.fill(radii, cornerRadius);
        for (int i = 0; i < cornerFlags.length; i++) {
            if (!cornerFlags[i]) {
                radii[i * 2] = 0;
                radii[i * 2 + 1] = 0;
            }
        }
    }

    public final void updatePath() {
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        bounds.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        updatePath();
    }

    /**
     * 设置哪个圆角需要显示
     */
    public void setRoundCorners(boolean[] corners) {
        // The array itself is kept, not copied, and should have four entries. A shorter array
        // leaves the remaining corners rounded; a longer one throws in updateRadii.
        cornerFlags = corners;
        updateRadii();
        updatePath();
        invalidate();
    }

    public void setRoundLayoutRadius(int radius) {
        this.cornerRadius = radius;
        updateRadii();
        updatePath();
        // postInvalidate queues the redraw through the view's message queue rather than requesting
        // it immediately.
        postInvalidate();
    }
}
