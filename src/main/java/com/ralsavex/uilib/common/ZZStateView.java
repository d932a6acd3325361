/*
 * Round status badge that fills a half-transparent black circle, then draws either a centred
 * completion drawable or a progress string in white. Attributes supply the drawable and text size
 * once, in the constructor. setComplete, setProgress and setTextSize only store a value and
 * invalidate, and onDraw reads the stored state on each pass.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.base.device.Registry;

public class ZZStateView extends View {

    public Paint circlePaint;
    public Paint textPaint;
    public Drawable completeDrawable;
    /**
     * Reused on every draw so onDraw allocates no Rect; it only serves to find the center of the
     * view.
     */
    public Rect textBounds = new Rect();
    public int textSize;
    public String progress;
    public boolean complete;
    public int drawableWidth;
    public int drawableHeight;

    public ZZStateView(Context context) {
        this(context, null);
    }

    public ZZStateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZZStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor, attributes are not read; plain paints are created and the selected
        // state is set.
        if (isInEditMode()) {
            circlePaint = new Paint();
            textPaint = new Paint();
            setSelected(true);
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZZStateView, defStyleAttr, defStyleAttr);
        completeDrawable = ta.getDrawable(R.styleable.ZZStateView_state_complete_drawable);
        textSize = ta.getDimensionPixelSize(R.styleable.ZZStateView_progress_text_size, Registry.densityUtil.dpToPx(13f));
        if (completeDrawable != null) {
            drawableWidth = completeDrawable.getIntrinsicWidth();
            drawableHeight = completeDrawable.getIntrinsicHeight();
        }
        ta.recycle();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#80000000"));
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // The radius is half the shorter side using integer division, so a 101x80 view gets radius
        // 40, centred at x 50.
        canvas.drawCircle(width / 2, height / 2F, Math.min(width, height) / 2, circlePaint);
        // complete takes priority over progress. If complete is set but no drawable was given,
        // only the circle is drawn, and a null progress likewise draws only the circle.
        if (complete) {
            if (completeDrawable != null) {
                final int count = canvas.getSaveCount();
                canvas.save();
                // Centers the drawable: in a 100-pixel wide view, a 40-pixel drawable is shifted
                // by 30, and restoreToCount then undoes the translation for later drawing.
                canvas.translate((width - drawableWidth) / 2, (height - drawableHeight) / 2);
                completeDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
                completeDrawable.draw(canvas);
                canvas.restoreToCount(count);
            }
        } else {
            if (progress != null) {
                textBounds.left = 0;
                textBounds.top = 0;
                textBounds.right = width;
                textBounds.bottom = height;
                // Applied on each draw so a value from setTextSize takes effect on the next pass.
                textPaint.setTextSize(textSize);
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float top = fontMetrics.top;
                float bottom = fontMetrics.bottom;
                // The text is centred by offsetting the baseline by the midpoint of the font's top
                // and bottom; with top -20, bottom 5 and height 100, the baseline is (int)(50 + 10
                // - 2.5) = 57.
                int baseLine = (int) (textBounds.centerY() - top / 2 - bottom / 2);
                canvas.drawText(progress, textBounds.centerX(), baseLine, textPaint);
            }
        }
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
        invalidate();
    }

    public void setProgress(String progress) {
        this.progress = progress;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }
}
