/*
 * Dialog background layout that draws a dim layer behind its children and erases a rounded
 * rectangle from that layer. Calling setAlpha fades the view and also sets the dim level. draw()
 * builds the dim, the children and the cut-out in an offscreen layer, then composites it onto the
 * canvas.
 */
package com.ralsavex.uilib.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.device.Registry;

/**
 * 弹窗主背景布局，(布局属性 alpha 控制背景透明度)
 */
public class ZZDialogFrameLayout extends FrameLayout {

    public int dimAlpha;
    public Paint holePaint = new Paint();
    public Paint dimPaint = new Paint();
    public PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);


    public HoleBounds holeBounds = new HoleBounds();


    public ZZDialogFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ZZDialogFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZZDialogFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void draw(Canvas canvas) {
        if (holeBounds == null) {
            super.draw(canvas);
        } else {
            // The offscreen layer confines the DST_OUT cut to pixels drawn here, so it does not
            // erase what lies beneath the view.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            // dimPaint keeps Paint's default black colour, so this fills the whole layer with
            // black at dimAlpha, which is 0 until setAlpha is called.
            dimPaint.setAlpha(dimAlpha);
            canvas.drawPaint(dimPaint);
            super.draw(canvas);
            holePaint.setXfermode(clearMode);
            holePaint.setAlpha(1);
            holePaint.setColor(Color.RED);
            float noBgRectLeft = getNoBgRectLeft();
            float noBgRectTop = getNoBgRectTop();
            float noBgRectRight = getNoBgRectRight();
            float noBgRectBottom = getNoBgRectBottom();
            // DST_OUT erases the destination wherever the rectangle is drawn; the corner radius is
            // 2dp converted to pixels.
            canvas.drawRoundRect(
                    noBgRectLeft,
                    noBgRectTop,
                    noBgRectRight,
                    noBgRectBottom,
                    Registry.densityUtil.dpToPx(2.0F),
                    Registry.densityUtil.dpToPx(2.0F),
                    holePaint
            );
            canvas.restoreToCount(saveCount);
        }
    }

    private float getNoBgRectRight() {
        return 0.0F;
    }

    private float getNoBgRectLeft() {
        return 0.0F;
    }

    private float getNoBgRectTop() {
        return 0.0F;
    }

    private float getNoBgRectBottom() {
        return 0.0F;
    }



    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Maps an alpha of 0 to 1 onto a dim of 0 to 200; for example, 0.5 gives 100. invalidate()
        // then redraws with the new dim.
        dimAlpha = (int) (alpha * 200);
        invalidate();
    }

    public static class HoleBounds {

    }
}
