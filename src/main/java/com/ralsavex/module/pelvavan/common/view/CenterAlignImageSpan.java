/*
 * An ImageSpan that draws its drawable vertically centred on the line's text and widens the width
 * it reports by a right margin given in dp. getSize adds that margin, converted to pixels by
 * ToastUtil's dp2px, to the superclass width. draw places the drawable at x and leaves the margin
 * out, so the margin shows as empty space after the image.
 */
package com.ralsavex.module.pelvavan.common.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.common.ToastUtil;

public class CenterAlignImageSpan extends ImageSpan {

    /**
     * Right margin in dp: 2 unless the three-argument constructor sets it. getSize reads it on
     * every call.
     */
    private int MARGIN_RIGHT_IN_DP = 2;

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    public CenterAlignImageSpan(Drawable b, int marginRightInDp) {
        super(b);
        MARGIN_RIGHT_IN_DP = marginRightInDp;
    }

    /**
     * 让图片在span中垂直居中
     *
     * @see android.text.style.ImageSpan#draw
     */
    @Override
    public void draw(@NonNull Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // Takes the midpoint of the text, between baseline plus ascent and baseline plus descent,
        // and subtracts half the drawable's bottom bound. For example, with y=40, ascent=-30 and
        // descent=8 the midpoint is (8+40+40-30)/2=29, and a bounds bottom of 20 gives transY=19,
        // so the image covers 19..39 around 29. The top and bottom arguments are not used.
        int transY = (fmPaint.descent + y + y + fmPaint.ascent) / 2 - b.getBounds().bottom / 2;

        // save and restore keep this translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }


    /**
     * 在图片宽度上加上右边距
     */
    @Override
    public int getSize(@NonNull Paint paint,
                       CharSequence text,
                       int start,
                       int end,
                       @Nullable Paint.FontMetricsInt fm) {
        return ToastUtil.getInstance().dp2px(MARGIN_RIGHT_IN_DP) + super.getSize(paint, text, start, end, fm);
    }
}
