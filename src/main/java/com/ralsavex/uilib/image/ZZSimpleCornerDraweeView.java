/*
 * Drawee view whose content is clipped to a rounded-rectangle outline of radius cornerRadius.
 * Constructors given an AttributeSet read the corner attribute in initAttributes, while the
 * one-argument constructor keeps the field's initial 15.
 */
package com.ralsavex.uilib.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsavex.uilib.common.R;

import app.media.store.RoundCornerOutlineProvider;

/**
 * 支持圆角
 */
public class ZZSimpleCornerDraweeView  extends SimpleDraweeView {

    /**
     * 控件圆角Radius,默认为15px
     */
    public float cornerRadius = 15;

    public ZZSimpleCornerDraweeView(Context context) {
        super(context);
        initAttributes(null);
    }

    /**
     * 读取圆角属性，未设置时为 15dp
     */
    public final void initAttributes(AttributeSet attrs) {

        // When attributes are present but have no corner value, the fallback is 15dp converted to
        // pixels, for example 30px at density 2. With null attrs the field keeps 15 unchanged.
        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ZZSimpleCornerDraweeView, 0, 0);
            cornerRadius = typedArray.getDimensionPixelSize(R.styleable.ZZSimpleCornerDraweeView_corner, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, getResources().getDisplayMetrics()));
            typedArray.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 按圆角轮廓裁剪
        setClipToOutline(true);
        // A new provider is built on every draw, so a changed cornerRadius takes effect at the
        // next draw.
        setOutlineProvider(new RoundCornerOutlineProvider(cornerRadius));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ZZSimpleCornerDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ZZSimpleCornerDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }
}
