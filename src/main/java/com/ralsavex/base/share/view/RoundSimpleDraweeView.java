/*
 * Clips a Fresco drawee view to a rounded rectangle in which each corner can be rounded or square.
 * The corner flags and the radius are read from XML attributes, and updateCornerRadii turns them
 * into an eight-value radii array. updateClipPath then combines that array with the laid-out
 * bounds into a clip path. draw applies the path only when the radius is positive. The setters
 * rerun both updates and request a redraw, so the path stays in step with whichever of flags,
 * radius or size changed last.
 */
package com.ralsavex.base.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ralsavex.base.R;
import com.ralsavex.uilib.image.ZZSimpleDraweeView;

import java.util.Arrays;

/**
 * This simple drawee view is the same as {@code SimpleDraweeView} except that you can set whether the angle requires circular clipping. Each angle can be set independently.
 *
 * 这种简单的drawee视图与“simpleDraweeview”相同，不同之处在于您可以设置角是否需要圆裁剪。每个角度都可以独立设置。
 */
public class RoundSimpleDraweeView extends ZZSimpleDraweeView {

    // 每个角是否剪裁顺序为左上、右上、右下、左下
    public boolean[] roundCorners = new boolean[4];
    // 布局圆角半径
    public int layoutRadius;
    // 剪辑路径
    public Path clipPath;
    // 用于剪切路径的绘制矩形
    public RectF bounds;
    // 管理被裁剪图片四个角半径的阵列
    public float[] cornerRadii;

    public RoundSimpleDraweeView(Context context) {
        this(context, null);
    }

    public RoundSimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundSimpleDraweeView);
        // The radius defaults to 0, which turns clipping off entirely in draw whatever the corner
        // flags say. The four flags default to false.
        layoutRadius = ta.getDimensionPixelSize(R.styleable.RoundSimpleDraweeView_radius, 0);
        roundCorners[0] = ta.getBoolean(R.styleable.RoundSimpleDraweeView_roundTopStart, false);
        roundCorners[1] = ta.getBoolean(R.styleable.RoundSimpleDraweeView_roundTopEnd, false);
        roundCorners[2] = ta.getBoolean(R.styleable.RoundSimpleDraweeView_roundBottomEnd, false);
        roundCorners[3] = ta.getBoolean(R.styleable.RoundSimpleDraweeView_roundBottomStart, false);
        ta.recycle();

        // 将绘图设置为false，以允播放draw(android.图形.画布)，不允直接调用在ondraw(画布)
        this.setWillNotDraw(false);
        clipPath = new Path();
        bounds = new RectF();
        // Eight values: an x and a y radius for each corner, in the layout addRoundRect expects.
        cornerRadii = new float[8];
        // Only the radii are prepared here. The path stays empty until onLayout fills in bounds.
        updateCornerRadii();
    }

    /**
     * 更新四个角的半径
     */
    public final void updateCornerRadii() {
        // 每个角的角半径，如果不是圆裁切，则直接表示半径，
        // 数组中前半部分的偏移和路径的对齐顺序为左上、右上、右下、左下
        Arrays.fill(cornerRadii, layoutRadius);
        // Every corner starts at layoutRadius, and the pair for each false flag is then set to
        // zero. With radius 12 and flags true, false, true, false, the array becomes 12, 12, 0, 0,
        // 12, 12, 0, 0. The flags array may hold at most four entries, because a fifth would index
        // past the eight radii; with fewer entries, the missing corners stay rounded.
        for (int i=0; i<roundCorners.length; i++) {
            if (!roundCorners[i]) {
                cornerRadii[i*2] = 0;
                cornerRadii[i*2+1] = 0;
            }
        }
    }

    /**
     * 更新圆裁剪路径
     */
    public final void updateClipPath() {
        clipPath.reset();
        // The path is built clockwise, and the radii pairs map to the corners in the order
        // top-left, top-right, bottom-right, bottom-left.
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip is set before the parent draws, so the background and the image are both cut to
        // the path.
        if (layoutRadius > 0) {
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds use the measured size. The path is rebuilt on every layout pass, so a resize
        // reshapes the corners.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updateClipPath();
    }

    /**
     * 设置在每个角中是否需要进行圆平截
     *
     * @param roundCorners 每个角是否剪裁顺序为左上、右上、右下、左下
     */
    public void setRoundCorners(boolean[] roundCorners) {
        // The caller's array is stored, not copied, so editing it afterwards changes nothing until
        // an update method runs again. A null array fails in updateCornerRadii.
        this.roundCorners = roundCorners;
        updateCornerRadii();
        updateClipPath();
        invalidate();
    }

    /**
     * 如果要使用该方法，角度圆要保证角度数组是固定且不变的topStart，TopEnd，bottomEnd，bottomStart
     *
     * @param layoutRadius 设置布局圆半径
     */
    public void setRoundLayoutRadius(int layoutRadius) {
        this.layoutRadius = layoutRadius;
        updateCornerRadii();
        updateClipPath();
        // postInvalidate schedules the redraw through the view's message queue instead of
        // redrawing right away.
        postInvalidate();
    }
}
