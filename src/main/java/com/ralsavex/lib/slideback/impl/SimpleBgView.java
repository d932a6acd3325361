/*
 * A FrameLayout that listens for scrolls and, when drawn, paints a referenced content view shifted
 * left for a parallax effect, clipped to the strip already scrolled open, then covers it with a
 * black shade that fades as the scroll grows. onScroll only stores the distance and fraction.
 * dispatchDraw reads them, so new values show on the next draw pass.
 */
package com.ralsavex.lib.slideback.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.swipe.api.ScrollListener;

import java.lang.ref.WeakReference;

public class SimpleBgView extends FrameLayout implements ScrollListener {
    public int scrollX;
    public Paint shadowPaint;
    public WeakReference<View> contentRef;

    public float scrollPercent;
    public float slideOffset;


    public SimpleBgView(Context context) {
        super(context);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAlpha(0);
        scrollPercent = 0;
        slideOffset = -1;
    }

    public SimpleBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAlpha(0);
        scrollPercent = 0;
        slideOffset = -1;
    }

    public SimpleBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAlpha(0);
        scrollPercent = 0;
        slideOffset = -1;
    }


    private float getInPercent() {
        return 0.2f;
    }

    private View getContentView() {
        if (contentRef == null) {
            return null;
        }
        View contentView = contentRef.get();
        return contentView;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getContentView() == null) {
            return;
        }
        float slideOffsetInScreenPercent = getInPercent();
        // At scrollPercent 0 the content sits 20% of the width to the left, and at 1 the shift is
        // zero; for example, width 1000 and scrollPercent 0.5 give 1000 * 0.2 * 0.5 = 100 px.
        slideOffset = getMeasuredWidth() * slideOffsetInScreenPercent * (1 - scrollPercent);

        // The clip is set before save(), so restore() keeps it and the shade rectangle below is
        // limited to the same 0..scrollX strip.
        canvas.clipRect(0, 0, scrollX, getMeasuredHeight());
        //偏移画中间页
        canvas.save();
        canvas.translate(-slideOffset, 0);

        if (getContentView().getVisibility() != View.VISIBLE) {
            getContentView().setVisibility(View.VISIBLE);
        }

        getContentView().draw(canvas);
        canvas.restore();

        //绘制透明度
        shadowPaint.setAlpha(130 - (int) (scrollPercent * 130));
        // Alpha falls linearly from 130 with nothing scrolled to 0 at full width; for example, 0.5
        // gives 130 - 65 = 65.
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), shadowPaint);
        onAfterDraw();
    }

    // Hook called after each draw pass; currently does nothing.
    public final void onAfterDraw() {
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void onScroll(View sc, int scx, int scy) {
        scrollX = Math.abs(scx);
        // The sign of scx is dropped, so -300 and 300 on a 1000 px source both give scrollX 300
        // and scrollPercent 0.3.
        scrollPercent = scrollX * 1.0f / sc.getWidth();
    }
}
