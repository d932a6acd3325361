/*
 * A view that paints either a play icon scaled into a square (mode 1) or a white progress wedge
 * surrounded by a ring (mode 2), centred inside the padding. Size and ring width come from XML
 * attributes or setters. Each setter recomputes the two drawing rectangles, and onMeasure
 * refreshes them once the measured size is known.
 */
package com.ralsavex.im.sdk.uikit.conservation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.im.sdk.uikit.R;

import app.base.device.Registry;

/**
 * 视频加载View
 */
@NBSInstrumented
public class ZZChatVideoLoadingView extends View {

    /**
     * 2dp in pixels, computed once when the class is initialised, so Registry.densityUtil must be
     * ready before first use; it applies whenever circleWidth is 0.
     */
    public static final int DEFAULT_CIRCLE_WIDTH = Registry.densityUtil.dpToPx(2.0F);

    /**
     * 1 draws the play bitmap, 2 draws progress; any other value draws nothing.
     */
    public int mode = 1;
    public Paint paint;
    public Bitmap playableBitmap;
    public RectF arcRect;
    public RectF boundsRect;
    /**
     * Fraction of a full turn, so 0.25 sweeps 90 degrees.
     */
    public float loadingPercent;
    public int viewSize = 0;
    public int circleWidth = 0;

    public ZZChatVideoLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // These setters run before paint exists and before measuring, so their updateRects sees
        // zero measured size; onMeasure recomputes the rectangles later.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ZZChatVideoLoadingView);
            setViewSize(typedArray.getDimensionPixelOffset(R.styleable.ZZChatVideoLoadingView_viewSize, 0));
            setCircleWidth(typedArray.getDimensionPixelOffset(R.styleable.ZZChatVideoLoadingView_circleWidth, 0));
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    public ZZChatVideoLoadingView(Context context) {
        this(context, null);
    }

    /**
     * Centre of the padded area: width 200, left padding 20 and right padding 0 give (20 + 200 -
     * 0) / 2 = 110, with integer division dropping any half.
     */
    private int getCenterX() {
        int width = this.getMeasuredWidth();
        int centerX = (getPaddingLeft() + width - getPaddingRight()) / 2;
        return centerX;
    }

    private int getCenterY() {
        int height = this.getMeasuredHeight();
        int centerY = (getPaddingTop() + height - getPaddingBottom()) / 2;
        return centerY;
    }

    private Bitmap getPlayableBitmap() {
        // Decoded on first use and again if the bitmap was recycled, so a recycled bitmap is never
        // drawn.
        if (playableBitmap == null || playableBitmap.isRecycled()) {
            playableBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.im_uikit_ic_chat_video_play, null);
        }
        return playableBitmap;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateRects();
    }

    public final void updateRects() {
        int centerX = getCenterX();
        int centerY = getCenterY();

        if (arcRect == null) {
            arcRect = new RectF();
        }
        if (boundsRect == null) {
            boundsRect = new RectF();
        }
        // Example: viewSize 100 and circleWidth 4 give smallR 50, a 100px bounds square, and a
        // wedge radius of 50 - 8 = 42.
        int smallR = getViewSize() / 2;
        boundsRect.set(centerX - smallR, centerY - smallR, centerX - smallR + getViewSize(), centerY - smallR + getViewSize());

        int r = smallR - getCircleWidth() * 2;
        arcRect.set(centerX - r, centerY - r, centerX + r, centerY + r);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getCenterX();
        int centerY = getCenterY();

        switch (mode) {
            case 1:
                canvas.drawBitmap(getPlayableBitmap(), null, boundsRect, paint);
                break;
            case 2:
                paint.setStyle(Paint.Style.FILL);
                int r = (getViewSize() / 2 - getCircleWidth() * 2);
                // The start angle of -90 makes the wedge grow clockwise from the top.
                canvas.drawArc(arcRect, -90, getLoadingPercent() * 360, true, paint);

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(getCircleWidth());
                // Ring radius is r + 1.5 × width, e.g. 42 + 6 = 48 with a 4px stroke spanning 46
                // to 50: a gap stays around the wedge and the ring stays inside the bounds square.
                canvas.drawCircle(centerX, centerY, r + getCircleWidth() * 1.5f, paint);
                break;
        }
    }

    public void setCircleWidth(int circleWidth) {
        this.circleWidth = circleWidth;
        updateRects();
    }

    public int getCircleWidth() {
        return circleWidth == 0 ? DEFAULT_CIRCLE_WIDTH : circleWidth;
    }

    public void setViewSize(int circleSize) {
        this.viewSize = circleSize;
        updateRects();
    }

    public int getViewSize() {
        // 0 means unset and falls back to the smaller measured side, which is 0 before
        // measurement.
        return viewSize == 0 ? Math.min(getMeasuredWidth(), getMeasuredHeight()) : viewSize;
    }

    public void setLoadingPercent(float loadingPercent) {
        this.loadingPercent = loadingPercent;
        // Only this setter requests a redraw; the size setters recompute the rectangles without
        // invalidating.
        invalidate();
    }

    public float getLoadingPercent() {
        return loadingPercent;
    }
}
