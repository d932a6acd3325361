/*
 * Draws a white speech bubble: a rounded rectangle inset by the view's padding, plus a small
 * triangular arrow that sits in the padding on the side named by arrowOrientation. The constructor
 * builds the arrow triangle once and sets up the fill and blurred shadow paints. On each frame,
 * onDraw rotates and moves that triangle to the chosen edge, and calculateArrowOffset places it
 * along the edge using the packed arrowOffset and the measured size. setRootViewManual swaps in
 * the single content child; when that child is wrap-content, it also fixes this view's size to the
 * child plus padding.
 */
package com.ralsavex.uilib.bubble;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralsavex.uilib.common.R;

import app.base.device.Registry;
import app.base3.BaseModel;

/**
 * 气泡内容
 */
public class BubbleContent extends LinearLayout {

    /**
     * 箭头的箭头方向
     */
    public enum BubbleArrowOrientation {
        TOP,
        LEFT,
        RIGHT,
        BOTTOM;
    }

    /**
     * arrowWidth is the length of the arrow's base along the edge, and arrowHeight is how far the
     * tip sticks out past the body. The tip lands at the padding minus arrowHeight, so if the
     * padding on the arrow side is smaller, the tip falls outside the view.
     */
    public static final int arrowWidth = Registry.densityUtil.dpToPx(12);
    public static final int arrowHeight = Registry.densityUtil.dpToPx(5);
    /**
     * Packed value read by calculateArrowOffset. Bit 24 chooses measuring from the start of the
     * edge (set) or from its end (clear). Bit 16 chooses a pixel distance (set) or a percentage of
     * the usable span (clear). The low 16 bits hold the amount. The default 50 has both flags
     * clear, meaning 50% from the end, which centres the arrow when both reserved ends are equal.
     */
    public int arrowOffset = 50;
    public BubbleArrowOrientation arrowOrientation = BubbleArrowOrientation.LEFT;

    /**
     * Rewound on every draw; after onDraw it holds only the positioned arrow triangle.
     */
    public Path bubblePath = new Path();
    public Path arrowPath = new Path();
    public Paint fillPaint = new Paint(Paint.DITHER_FLAG);
    /**
     * Paints an outer blur around the arrow shape only; the body rectangle gets no shadow from
     * this paint.
     */
    public Paint shadowPaint = new Paint(Paint.DITHER_FLAG);
    /**
     * Built from cornerRadius in the constructor, so a later change to the static cornerRadius
     * does not affect views that already exist.
     */
    public PathEffect cornerEffect;

    public static float shadowRadius = Registry.densityUtil.dpToPx(5);

    static {
        // 返回值未使用
        Registry.densityUtil.dpToPx(21);
    }

    // 内容的Margin大小
    public static float cornerRadius = Registry.densityUtil.dpToPx(8);

    public static int shadowColor = Color.parseColor("#19000000");
    public RectF bubbleRect;

    public BubbleContent(Context context) {
        this(context, null);
    }

    public BubbleContent(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleContent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Starts as wrap-content; setRootViewManual may replace these params with fixed pixel
        // sizes.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Having a background also makes this ViewGroup call onDraw, which a ViewGroup otherwise
        // skips.
        setBackgroundResource(R.drawable.bubble_shadow);

        cornerEffect = new CornerPathEffect(cornerRadius);
        bubbleRect = new RectF();

        // Arrow in local coordinates, pointing left: the tip is at the origin and the base is at x
        // = arrowHeight, spanning y from -arrowWidth/2 to +arrowWidth/2.
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(arrowHeight, -0.5f * arrowWidth);
        arrowPath.lineTo(arrowHeight, 0.5f * arrowWidth);
        arrowPath.close();

        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeJoin(Paint.Join.MITER);
        // Software layer, so that the blur mask filter on shadowPaint is rendered even when
        // hardware acceleration is on.
        setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);

        shadowPaint.setColor(shadowColor);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER));
    }

    /**
     * 获取箭头实际偏移量
     *
     * @param orientation 箭头方向
     */
    public float calculateArrowOffset(BubbleArrowOrientation orientation) {
        // A null orientation places the arrow at 0.
        if (orientation == null) {
            return 0;
        }
        // left and right are the reserved ends of the edge: half the arrow base (integer
        // division), the padding at that end, and the corner radius. They keep a 0–100% offset
        // between the rounded corners. LEFT and RIGHT arrows run along the measured height with
        // top and bottom padding; TOP and BOTTOM arrows run along the width with left and right
        // padding.
        int width = 0, left = 0, right = 0;
        switch (orientation) {
            case RIGHT:
                left = (int) (arrowWidth / 2 + getPaddingTop() + cornerRadius);
                right = (int) (arrowWidth / 2 + getPaddingBottom() + cornerRadius);
                width = getMeasuredHeight();
                break;
            case LEFT:
                left = (int) (arrowWidth / 2 + getPaddingTop() + cornerRadius);
                right = (int) (arrowWidth / 2 + getPaddingBottom() + cornerRadius);
                width = getMeasuredHeight();
                break;
            case TOP:
                left = (int) (arrowWidth / 2 + getPaddingLeft() + cornerRadius);
                right = (int) (arrowWidth / 2 + getPaddingRight() + cornerRadius);
                width = getMeasuredWidth();
                break;
            case BOTTOM:
                left = (int) (arrowWidth / 2 + getPaddingLeft() + cornerRadius);
                right = (int) (arrowWidth / 2 + getPaddingRight() + cornerRadius);
                width = getMeasuredWidth();
                break;
        }
        boolean finalOffset =(arrowOffset >> 24 & 0x01) == 1;
        boolean direction = (arrowOffset >> 16 & 0x01) == 1;
        int offset = arrowOffset & 0xFFFF;

        // 实际偏移量
        int finalArrow = 0;
        // Examples with width 200 and left = right = 20. The default 50 (percent, from the end)
        // gives 200 - 80 - 20 = 100. 0x01010000 | 30 (pixels, from the start) gives 30 + 20 = 50.
        // 0x00010000 | 30 (pixels, from the end) gives 200 - 30 - 20 = 150.
        if (finalOffset) {
            finalArrow = direction ? offset + left : (int)(offset * 1.0f * (width - left - right) / 100) + left;
        } else {
            finalArrow = direction ? (width - offset) : (width - (int)(offset * 1.0f * (width - left - right) / 100));
            finalArrow = finalArrow - right;
        }

        // 偏移范围是[0,Measured]
        finalArrow = Math.min(finalArrow, width);
        finalArrow = Math.max(0, finalArrow);
        return finalArrow;
    }

    /**
     * 获取箭头方向
     */
    public BubbleArrowOrientation getArrowOrientation() {
        return arrowOrientation;
    }

    @Nullable
    public View getRootViewManual() {
        // Content is the first child; null is returned before any content is set.
        if (getChildCount() > 0) {
            return getChildAt(0);
        }
        return null;
    }

    /**
     * 设置内容View，宽或高为WRAP_CONTENT时按内容测量结果设置自身大小
     *
     * @param view 内容View
     */
    public void setRootViewManual(View view) {
        // Only one content child is kept, so the previous content is dropped first.
        removeAllViews();
        if (view != null) {
            addView(view);
            // addView supplies default layout params to a child that had none, so these params are
            // present here.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (ViewGroup.LayoutParams.WRAP_CONTENT == layoutParams.height || ViewGroup.LayoutParams.WRAP_CONTENT == layoutParams.width) {
                ViewGroup.LayoutParams ownerParams = getLayoutParams();
                if (ownerParams == null) {
                    ownerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                // A measure spec of 0 is UNSPECIFIED on both axes, so the child reports its
                // natural size with no limit. That size plus this view's padding becomes a fixed
                // pixel width and height, even when only one axis was wrap-content.
                view.measure(0, 0);
                int measuredWidth = view.getMeasuredWidth();
                measuredWidth += getPaddingLeft() + getPaddingRight();
                ownerParams.width = measuredWidth;

                int measuredHeight = view.getMeasuredHeight();
                measuredHeight += getPaddingTop() + getPaddingBottom();
                ownerParams.height = measuredHeight;

                setLayoutParams(ownerParams);
            }
        }
    }

    public void setRootViewManual(BaseModel baseModel) {
        if (baseModel != null) {
            getContext();
            // 未实现，调用即抛出NullPointerException
            throw null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float width = canvas.getWidth();
        float height = canvas.getHeight();
        // The body is the view minus its padding; the padding leaves room for the arrow tip.
        bubbleRect.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        // Rewind clears the previous frame's arrow so that triangles don't pile up across draws.
        bubblePath.rewind();

        Path dstPath = bubblePath;
        Path pathStrip = arrowPath;

        // The matrix rotates about the tip at the origin, then translates the tip outside the
        // body. For LEFT the base lies on the body's left edge. TOP, BOTTOM and RIGHT rotate 90,
        // 270 and 180 degrees clockwise so that the base again lies on the body edge and the tip
        // points outward.
        Matrix m = new Matrix();
        m.reset();

        float mTranslateX = 0;
        float mTranslateY = 0;
        switch (arrowOrientation) {
            case LEFT:
                mTranslateX = -arrowHeight + getPaddingLeft();
                mTranslateY = calculateArrowOffset(arrowOrientation);
                break;
            case TOP:
                mTranslateX = calculateArrowOffset(arrowOrientation);
                mTranslateY = -arrowHeight + getPaddingTop();
                // 顺时针旋转90°
                m.postRotate(90);
                break;
            case BOTTOM:
                mTranslateX = calculateArrowOffset(arrowOrientation);
                mTranslateY = height - getPaddingBottom() + arrowHeight;
                // 顺时针旋转270°
                m.postRotate(270);
                break;
            case RIGHT:
                mTranslateX = width - getPaddingRight() + arrowHeight;
                mTranslateY = calculateArrowOffset(arrowOrientation);
                // 顺时针旋转180°
                m.postRotate(180);
                break;
        }
        m.postTranslate(mTranslateX, mTranslateY);
        dstPath.addPath(pathStrip, m);

        // 绘制阴影
        shadowPaint.setPathEffect(null);
        canvas.drawPath(bubblePath, shadowPaint);

        // 绘制图形
        fillPaint.setPathEffect(null);
        canvas.drawPath(bubblePath, fillPaint);

        // 绘制内部主体
        fillPaint.setPathEffect(cornerEffect);
        canvas.drawRect(bubbleRect, fillPaint);

        // The bubble is drawn before super.onDraw and before the children, which are drawn
        // afterwards, so it sits beneath the content.
        super.onDraw(canvas);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
