/*
 * A small overlay view that always paints a half-transparent dark circle. In its complete state it
 * centres completeDrawable inside the circle; otherwise it centres progressText. The drawable and
 * text size come from styled attributes, and the paints are built once in the constructor. Each
 * setter stores its value and calls invalidate so onDraw picks it up.
 */
package com.ralsavex.uilib.videosettings.view2;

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

import app.core.impl.ServiceRegistry;

import com.ralsavex.uilib.video.R;

/**
 * 功能描述：加载进度和完成的视图
 */
public class ZZStateView extends View {

    public Paint textPaint;
    public Paint backgroundPaint;
    public Drawable completeDrawable;
    public String progressText;
    public int textSize;
    public Rect textBounds = new Rect();
    public int drawableWidth;
    public int drawableHeight;
    public boolean complete;

    public ZZStateView(Context context) {
        this(context, null);
    }

    public ZZStateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZZStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            setSelected(true);
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZZStateView, defStyleAttr, defStyleAttr);
        completeDrawable = typedArray.getDrawable(R.styleable.ZZStateView_state_complete_drawable);
        // With no attribute set, the text size defaults to 13 dp converted to pixels.
        textSize = typedArray.getDimensionPixelSize(R.styleable.ZZStateView_progress_text_size, ServiceRegistry.getNumberConverter().dpToPx(13.0F));
        if (completeDrawable != null) {
            // The drawable is always drawn at its intrinsic size. Without a drawable both sizes
            // stay 0 and the complete state draws only the circle.
            drawableWidth = completeDrawable.getIntrinsicWidth();
            drawableHeight = completeDrawable.getIntrinsicHeight();
        }
        typedArray.recycle();
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        // The alpha byte 0x80 makes the black about half transparent.
        backgroundPaint.setColor(Color.parseColor("#80000000"));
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
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The circle is centred with a radius of half the shorter side, so a 100×60 view gets a
        // radius of 30. Integer division can shift it half a pixel for odd sizes.
        canvas.drawCircle(width / 2, height / 2f, Math.min(width, height) / 2, backgroundPaint);
        if (complete) {
            if (completeDrawable != null) {
                int saveCount = canvas.getSaveCount();
                canvas.save();
                // Moving the canvas centres the drawable. A 100 px view with a 40 px drawable is
                // offset by 30 px. The saved count is restored afterwards so the shift doesn't
                // leak into later drawing.
                canvas.translate((width - drawableWidth) / 2, (height - drawableHeight) / 2);
                completeDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
                completeDrawable.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        } else {
            if (progressText != null) {
                textBounds.left = 0;
                textBounds.top = 0;
                textBounds.right = width;
                textBounds.bottom = height;
                // The size is reapplied on every draw because setTextSize only updates the field.
                textPaint.setTextSize(textSize);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                float fmTop = fm.top;
                float fmBottom = fm.bottom;
                // fm.top is negative, so the baseline is centerY minus the midpoint of top and
                // bottom, which centres the glyph box vertically. With top -30 and bottom 8, the
                // baseline is centerY + 11.
                int baseLine = (int) (textBounds.centerY() - fmTop / 2 - fmBottom / 2);
                canvas.drawText(progressText, textBounds.centerX(), baseLine, textPaint);
            }
        }

    }

    public void setComplete(boolean complete) {
        this.complete = complete;
        invalidate();
    }

    public void setProgress(String progress) {
        this.progressText = progress;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }
}
