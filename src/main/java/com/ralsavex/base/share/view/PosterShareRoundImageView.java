/*
 * Draws an image view's content clipped to a rounded rectangle using two offscreen layers. A white
 * rounded rectangle is painted first as a mask. The normal drawing is then composited onto it with
 * SRC_IN, so only the pixels inside the mask remain. onLayout keeps the bounds in step with the
 * view size, and the corner radius starts at 6 dp, which the constructor converts to pixels.
 */
package com.ralsavex.base.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 角度可以自己设定的ImageView
 */
public class PosterShareRoundImageView extends AppCompatImageView {

    public final RectF bounds = new RectF();
    /**
     * Holds dp only until the constructor multiplies it by density; from then on it is in pixels.
     * With density 3, the 6 becomes 18 px.
     */
    public float radius = 6;
    public final Paint clipPaint;
    public final Paint maskPaint;
    public PosterShareRoundImageView(Context context) {
        this(context, null);
    }
    public PosterShareRoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PosterShareRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        clipPaint = new Paint();
        clipPaint.setAntiAlias(true);
        // SRC_IN keeps source pixels only where the layer below already has coverage, and that
        // coverage is the rounded mask.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);

        maskPaint.setColor(Color.WHITE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        radius = radius * dm.density;
    }

    @Override
    public void draw(Canvas canvas){
        // The outer layer receives the mask. The inner layer collects the image, and when it is
        // restored it is blended against the mask using clipPaint's SRC_IN mode. The two restore
        // calls must match the two saveLayer calls, with the inner one undone first.
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, maskPaint);
        canvas.saveLayer(bounds, clipPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Exceptions thrown by the image view's own drawing are caught and dropped, so the frame
        // keeps whatever was drawn before the failure.
        try {
            super.onDraw(canvas);
        }catch (Exception exception){

        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // Until the first layout, bounds are all zero and the layers cover no area, so nothing is
        // visible.
        bounds.set(0, 0, width, height);
    }

    /**
     * The value is used as pixels directly, unlike the default, which is scaled by density.
     * invalidate then redraws with the new corners.
     */
    public void setRectAdius(float radius){
        this.radius = radius;
        invalidate();
    }

}
