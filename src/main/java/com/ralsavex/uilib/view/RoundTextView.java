/*
 * A text view clipped to a rounded rectangle. Unlike the layout version, each corner defaults to
 * rounded. The attributes give the radius and which corners to round, and updateRadii expands them
 * into per-corner x/y pairs. onLayout sizes the clip path to the measured view, and draw clips
 * before the text and background are painted.
 */
package com.ralsavex.uilib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ralsavex.uilib.common.R;
import com.ralsavex.uilib.common.ZZTextView;

import java.util.Arrays;

/**
 * 功能描述：自定义圆角textView
 */
public class RoundTextView extends ZZTextView {
    /**
     * Two values per corner, ordered top-left, top-right, bottom-right, bottom-left to match
     * cornerFlags.
     */
    public float[] radii;
    public RectF bounds;
    public Path clipPath;
    public boolean[] cornerFlags = new boolean[4];
    //圆角弧度
    public int cornerRadius;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_tvRoundRadius, 0);
        cornerFlags[0] = typedArray.getBoolean(R.styleable.RoundTextView_tvRoundTopStart, true);
        cornerFlags[1] = typedArray.getBoolean(R.styleable.RoundTextView_tvRoundTopEnd, true);
        cornerFlags[2] = typedArray.getBoolean(R.styleable.RoundTextView_tvRoundBottomEnd, true);
        cornerFlags[3] = typedArray.getBoolean(R.styleable.RoundTextView_tvRoundBottomStart, true);
        typedArray.recycle();
        // Keeps the view on the normal draw path so the clipping override takes effect.
        setWillNotDraw(false);
        clipPath = new Path();
        bounds = new RectF();
        radii = new float[8];
        updateRadii();
    }

    public final void updateRadii() {
        Arrays.fill(radii, cornerRadius);
        // The loop zeroes the pair for each unflagged corner. For example, radius 8 with only the
        // top two flags set yields {8,8,8,8,0,0,0,0}.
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
    public void draw(Canvas canvas) {
        // With no radius the text draws unclipped, even if corner flags are set.
        if (cornerRadius > 0) {
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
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
        // The caller's array is stored directly, so later edits to it take effect on the next
        // updateRadii. It must not be longer than four entries.
        cornerFlags = corners;
        updateRadii();
        updatePath();
        invalidate();
    }

    public void setRoundLayoutRadius(int radius) {
        this.cornerRadius = radius;
        updateRadii();
        updatePath();
        postInvalidate();
    }


}
