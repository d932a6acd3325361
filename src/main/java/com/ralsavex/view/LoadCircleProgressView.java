/*
 * Draws a small loading indicator: a full white ring with a grey 60-degree arc over it, both
 * stroked 3dp wide. Each constructor builds the paints through initPaints, and onMeasure picks a
 * 36dp size for AT_MOST axes. onLayout derives the arc rectangle from the measured size, and
 * onDraw paints the ring and then the arc. In this class the animator is only cancelled and
 * cleared on detach; nothing here starts it or changes the angles.
 */
package com.ralsavex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralsavex.video_clip.R;

import app.util3.AppUtils;

/**
 * 环形开放式加载动画
 */
public class LoadCircleProgressView extends View {

    public Paint backgroundPaint;
    public Paint progressPaint;
    //线宽
    public int strokeWidth;
    //圆弧开始角度
    public int startAngle =210;
    //圆弧持续扫过的角度
    public int sweepAngle =60;
    //记录圆弧
    public RectF arcBounds;
    public ValueAnimator animator;

    /**
     * True when the parent gives only an upper bound, as for wrap_content; onMeasure uses it to
     * decide which axes get the 36dp default.
     */
    public final boolean isAtMostMode(int measureSpec) {
        return View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.AT_MOST;
    }

    public LoadCircleProgressView(Context context) {
        super(context);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        // strokeWidth is recomputed on every call, but the paints are built only when null, so a
        // repeated call does not update an existing paint's stroke width.
        strokeWidth = AppUtils.dpToPxWithContext(context, 3.0F);
        if (backgroundPaint == null) {
            backgroundPaint = new Paint();
            backgroundPaint.setColor(Color.WHITE);
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setDither(true);
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStrokeWidth(strokeWidth);
        }
        if (progressPaint == null) {
            progressPaint = new Paint();
            progressPaint.setColor(context.getResources().getColor(R.color.color_666666));
            progressPaint.setAntiAlias(true);
            progressPaint.setDither(true);
            // Round caps extend each end of the arc by half the stroke width beyond the sweep.
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(strokeWidth);
        }
    }

    public LoadCircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public LoadCircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops a running animation once the view leaves the window, and nulling the
        // field lets a new animator be assigned later.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // arcBounds is created in onLayout, which runs before drawing; the full ring is drawn
        // first so that the arc paints over it.
        canvas.drawArc(arcBounds, 0, 360f, false, backgroundPaint);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, progressPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Insetting by half the stroke keeps the stroke inside the view: with a 6px stroke on a
        // 72px view, the rectangle spans 3 to 69 on each axis.
        float laterWidth = width - strokeWidth / 2.0f;
        float laterHeight = height - strokeWidth / 2.0f;
        if (arcBounds == null || (arcBounds.width() != laterWidth || arcBounds.height() != laterHeight)) {
            arcBounds = new RectF(strokeWidth / 2.0f, strokeWidth / 2.0f, laterWidth, laterHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 36dp is the default size, which is 72px at a density of 2; in AT_MOST mode it is applied
        // without being compared to the spec's limit.
        int width = AppUtils.dpToPxWithContext(getContext(), 36.0F);
        int height = AppUtils.dpToPxWithContext(getContext(), 36.0F);
        // Each AT_MOST axis gets the default size and the other axis falls back to getDefaultSize;
        // if neither axis is AT_MOST, the standard View measurement applies.
        if (isAtMostMode(widthMeasureSpec) && isAtMostMode(heightMeasureSpec)) {
            setMeasuredDimension(width, height);
        } else if (isAtMostMode(widthMeasureSpec)) {
            setMeasuredDimension(width, View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        } else if (isAtMostMode(heightMeasureSpec)) {
            setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
