/*
 * A custom view draws the pull-to-refresh loading logo: one central circle plus two smaller side
 * circles, joined by a filled bridge shape while they are close. The status field picks the
 * formula onDraw uses to place the side circles from leftMoveDistance and rightMoveDistance. The
 * pull gesture sets those offsets through the setters, and the inner Animation classes write them
 * on each frame. setStatus(2) moves both circles toward the left, setStatus(3) sweeps them to the
 * right, and setStatus(4) sweeps them back; the end of the status 3 sweep starts status 4 while
 * running is true. Each frame, updateSideColor, drawConnectedCircles and drawCircleBetween read
 * the same circle holders, so their order in onDraw matters.
 */
package com.ralsavex.uilib.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import androidx.core.content.ContextCompat;

import app.core.impl.ServiceRegistry;
import app.ptr.RefreshFinishListener;
import app.ptr.RefreshHideListener;

/**
 * 下拉刷新的logo 正在加载
 *
 */
public class RefreshLoading extends View {

    /**
     * Most recently created animation; in statuses 3 and 4 it ends up holding the
     * RightMoveAnimation, while the AnimationSet actually started is not stored.
     */
    public Animation animation;

    public Path path;
    public Paint pathPaint;

    /**
     * Default radii used when the bigRadius and smallRadius attributes are absent; bigRadius sizes
     * the central circle and smallRadius the two side circles.
     */
    public static final float DEFAULT_BIG_RADIUS = ServiceRegistry.getNumberConverter().dpToPx(5.0F);
    public static final float DEFAULT_SMALL_RADIUS = ServiceRegistry.getNumberConverter().dpToPx(4.0F);

    public float bigRadius;
    public float smallRadius;

    /**
     * Centre distance beyond which no bridge is drawn, the side circle takes the full side colour
     * and the central circle is not enlarged.
     */
    public float breakDistance;

    /**
     * 动画播放时长
     */
    public int moveDuration = 1200;

    /**
     * 默认移动相切的最大距离 小于该距离为融合状态
     */
    public float maxDistance = 60;

    /**
     * 点移动的伸缩比
     */
    public float scaleRatio = 0.3f;

    /**
     * 小球的收缩时候的伸缩极限（根据大小球的距离进行一个梯度伸缩）
     */
    public float stretchLimit = 2f;

    /**
     * 缓入缓出
     */
    public float easeRatio = 0.7f;

    /**
     * 移动的圆的画笔
     */
    public Paint sidePaint;

    /**
     * 中心圆的画笔
     */
    public Paint centerPaint;

    /**
     * 两个移动的小圆
     */
    public float rightMoveDistance;

    /**
     * Pixel offsets whose meaning depends on status: in status 1 they are the distance from the
     * centre, and in statuses 2 to 4 they are progress along a path that starts at a fixed
     * multiple of maxDistance.
     */
    public float leftMoveDistance;

    /**
     * 起始状态：1  结束状态：2
     */
    public int status = 1;

    /**
     * 是否继续
     */
    public boolean running = true;


    public RefreshLoading(Context context) {
        this(context, null);
    }

    public RefreshLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the sizes from XML attributes with fallbacks, then creates the three paints, the three
     * reusable circle holders and the path, so all of them exist before the first onDraw.
     */
    public RefreshLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RefreshLoading);

        moveDuration = typedArray.getInt(R.styleable.RefreshLoading_moveDuration,1200);
        // The fallback 60 is returned as a raw pixel value, not converted from dp.
        maxDistance = typedArray.getDimension(R.styleable.RefreshLoading_maxDistance,60);
        // The default depends on the maxDistance just read: with maxDistance 60 it is 60 / 3 * 2 =
        // 40.
        breakDistance = typedArray.getDimension(R.styleable.RefreshLoading_breakDistance,maxDistance / 3f * 2f);
        bigRadius = typedArray.getDimension(R.styleable.RefreshLoading_bigRadius,DEFAULT_BIG_RADIUS);
        smallRadius = typedArray.getDimension(R.styleable.RefreshLoading_smallRadius,DEFAULT_SMALL_RADIUS);

        typedArray.recycle();

        sidePaint = new Paint();
        sidePaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_side));
        sidePaint.setAntiAlias(true);
        sidePaint.setStyle(Paint.Style.FILL);

        centerPaint = new Paint();
        centerPaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_center));
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);

        // These holders are overwritten on each frame in onDraw and are never reallocated, so
        // drawing does not create new circle objects.
        leftCircle = new NotifyCallback();
        rightCircle = new NotifyCallback();
        centerCircle = new NotifyCallback();

        path = new Path();

    }

    /**
     * Mutable holder for a circle's centre as {x, y} and its radius, shared between onDraw and the
     * drawing helpers.
     */
    public class NotifyCallback {
        public float[] center = new float[2];
        public float radius;
    }

    public NotifyCallback leftCircle;
    public NotifyCallback rightCircle;
    public NotifyCallback centerCircle;


    /**
     * Invalidates only when the value changes, so repeated identical pull offsets do not trigger
     * redraws.
     */
    public void setLeftMoveDistance(float leftMoveDistance) {
        if (this.leftMoveDistance != leftMoveDistance) {
            this.leftMoveDistance = leftMoveDistance;
            invalidate();
        }
    }

    public void setRightMoveDistance(float rightMoveDistance) {
        if (this.rightMoveDistance != rightMoveDistance) {
            this.rightMoveDistance = rightMoveDistance;
            invalidate();
        }
    }

    /**
     * When running is false, the end listener of the return animation zeroes the offsets instead
     * of starting status 4, which stops the loop.
     */
    public void setRunnable(boolean runnable) {
        this.running = runnable;
        if (!runnable) {
            clearAnimation();
        }
    }

    /**
     * Stores the status before acting on it, because onDraw reads the status to choose the
     * position formula for each frame.
     */
    public void setStatus(int status) {
        this.status = status;
        switch (status) {
            case 1:
                //下拉时的初始状态，不画两出移动的小圆
                rightMoveDistance = 0;
                leftMoveDistance = 0;
                break;
            case 2:
                //手指释放之后，loading一播放，两出移动的小圆开始向中间移动，合并成一个圆，而后分裂成两个小圆向两边分裂
                RefreshLoading.this.animation = new BothMoveAnimation();
                RefreshLoading.this.animation.setDuration(moveDuration);
                RefreshLoading.this.animation.setAnimationListener(new RefreshFinishListener(this));
                RefreshLoading.this.startAnimation(RefreshLoading.this.animation);
                break;
            case 3:
                //手指释放松开，然后动画收缩到中心点
                startReturnAnimation();
                break;
            case 4:
                //头部动画执行结束，隐藏pullToRefresh开始刷新
                AnimationSet animationSet = new AnimationSet(true);
                RefreshLoading.this.animation = new LeftMoveAnimation();
                RefreshLoading.this.animation.setDuration(moveDuration);
                animationSet.addAnimation(RefreshLoading.this.animation);
                // Reassigns the same field, so after this line animation refers to the
                // RightMoveAnimation rather than the left one.
                animation = new RightMoveAnimation();
                animation.setDuration(moveDuration);
                animation.setStartOffset(200);
                animationSet.addAnimation(RefreshLoading.this.animation);
                animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animationSet.setAnimationListener(new RefreshHideListener(this));
                startAnimation(animationSet);
                break;
        }
    }

    public float getMaxDistance() {
        return maxDistance;
    }

    /**
     * 开始反向动画
     */
    public final void startReturnAnimation() {
        // Sweeps both circles rightward by 3 * maxDistance: the left goes from -2 * maxDistance to
        // +maxDistance and the right from -maxDistance to +2 * maxDistance, which is exactly where
        // the status 4 formulas start.
        AnimationSet animationSet = new AnimationSet(true);
        RefreshLoading.this.animation = new LeftMoveAnimation();
        RefreshLoading.this.animation.setDuration(moveDuration);
        // Here the left circle is the one delayed by 200 ms, the mirror of the status 4 stagger.
        RefreshLoading.this.animation.setStartOffset(200);
        animationSet.addAnimation(RefreshLoading.this.animation);
        animation = new RightMoveAnimation();
        animation.setDuration(moveDuration);
        animationSet.addAnimation(RefreshLoading.this.animation);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains into status 4 so the animation keeps cycling; when stopped, the offsets
                // are zeroed without an invalidate.
                if (running) {
                    setStatus(4);
                } else {
                    rightMoveDistance = 0;
                    leftMoveDistance = 0;
                }
            }
        });
        startAnimation(animationSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //获取宽
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureWidthMod = MeasureSpec.getMode(widthMeasureSpec);
        int finalWidth;
        // Without an exact size, the width covers side circles reaching 2 * maxDistance on each
        // side of the centre plus their radius, so for maxDistance 60 and smallRadius 8 it is 240
        // + 16 = 256 plus padding.
        if (measureWidthMod == MeasureSpec.EXACTLY) {
            //设置为确定长度实际长度
            finalWidth = measureWidth;
        } else {
            //wrap_content或者fill_parent的时候，为理论的最大范围，进行重新赋值
            finalWidth = (int) (getPaddingLeft() + maxDistance * 4 + smallRadius * 2 + getPaddingRight());
        }

        //获取高
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int measureHeightMod = MeasureSpec.getMode(heightMeasureSpec);
        int finalHeight;
        if (measureHeightMod == MeasureSpec.EXACTLY) {
            finalHeight = measureHeight;
        } else {
            // The height fits the central circle at its largest scale, (1 + scaleRatio): for
            // bigRadius 10 it is 2 * 10 * 1.3 + 0.5 = 26.5, truncated to 26 plus padding.
            finalHeight = (int) (getPaddingTop() + (2 * bigRadius * (scaleRatio + 1)) + 0.5f + getPaddingBottom());
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The centre is recomputed on each frame from the current size, so layout changes need no
        // extra handling.
        centerCircle.center[0] = getWidth() / 2;
        centerCircle.center[1] = getHeight() / 2;
        centerCircle.radius = bigRadius;

        // The drawing order within each case is bridges, then side circles, then the central
        // circle, so the central circle is painted on top.
        switch (status) {
            case 0:
                //在中间的初始状态 画个圆
                canvas.drawCircle(centerCircle.center[0], centerCircle.center[1], smallRadius, sidePaint);
                canvas.drawCircle(centerCircle.center[0], centerCircle.center[1], smallRadius, sidePaint);
                canvas.drawCircle(centerCircle.center[0], centerCircle.center[1], bigRadius, centerPaint);
                break;
            case 1:
                // Status 1 follows the pull: the circles sit symmetrically at -leftMoveDistance
                // and +rightMoveDistance from the centre.
                leftCircle.center[0] = centerCircle.center[0] - leftMoveDistance;
                leftCircle.center[1] = centerCircle.center[1];
                leftCircle.radius = smallRadius;
                drawConnectedCircles(canvas, leftCircle, centerCircle, easeRatio, stretchLimit, breakDistance);
                rightCircle.center[0] = centerCircle.center[0] + rightMoveDistance;
                rightCircle.center[1] = centerCircle.center[1];
                rightCircle.radius = smallRadius;
                drawConnectedCircles(canvas, rightCircle, centerCircle, easeRatio, stretchLimit, breakDistance);
                // sidePaint is shared, so its colour must be set for each side circle just before
                // that circle is drawn.
                updateSideColor(leftCircle);
                canvas.drawCircle(centerCircle.center[0] - leftMoveDistance, centerCircle.center[1], smallRadius, sidePaint);
                updateSideColor(rightCircle);
                canvas.drawCircle(centerCircle.center[0] + rightMoveDistance, centerCircle.center[1], smallRadius, sidePaint);
                // Called once per side circle; both draw the central circle, and the second draw,
                // for the right circle, is the one left on top.
                drawCircleBetween(canvas, leftCircle, centerCircle, breakDistance);
                drawCircleBetween(canvas, rightCircle, centerCircle, breakDistance);
                break;
            case 2:
                // Status 2: the left circle moves from -maxDistance to -2 * maxDistance and the
                // right from +maxDistance to -maxDistance as the offsets grow to maxDistance and 2
                // * maxDistance.
                leftCircle.center[0] = centerCircle.center[0] - maxDistance - leftMoveDistance;
                leftCircle.center[1] = centerCircle.center[1];
                leftCircle.radius = smallRadius;
                drawConnectedCircles(canvas, leftCircle, centerCircle, easeRatio, stretchLimit, breakDistance);
                rightCircle.center[0] = centerCircle.center[0] + maxDistance - rightMoveDistance;
                rightCircle.center[1] = centerCircle.center[1];
                rightCircle.radius = smallRadius;
                drawConnectedCircles(canvas, rightCircle, centerCircle, easeRatio, stretchLimit, breakDistance);
                updateSideColor(leftCircle);
                canvas.drawCircle(centerCircle.center[0] - maxDistance - leftMoveDistance, centerCircle.center[1], smallRadius, sidePaint);
                updateSideColor(rightCircle);
                canvas.drawCircle(centerCircle.center[0] + maxDistance - rightMoveDistance, centerCircle.center[1], smallRadius, sidePaint);
                drawCircleBetween(canvas, leftCircle, centerCircle, breakDistance);
                drawCircleBetween(canvas, rightCircle, centerCircle, breakDistance);
                break;
            case 3:
                // Status 3 adds the offsets, moving both circles rightward from the positions
                // where status 2 ends.
                leftCircle.center[0] = centerCircle.center[0] - maxDistance * 2 + leftMoveDistance;
                leftCircle.center[1] = centerCircle.center[1];
                leftCircle.radius = smallRadius;
                drawConnectedCircles(canvas, leftCircle, centerCircle, easeRatio, stretchLimit, breakDistance);
                rightCircle.center[0] = centerCircle.center[0] - maxDistance + rightMoveDistance;
                rightCircle.center[1] = centerCircle.center[1];
                rightCircle.radius = smallRadius;
                drawConnectedCircles(canvas, rightCircle, centerCircle, easeRatio, stretchLimit, breakDistance);
                updateSideColor(leftCircle);
                canvas.drawCircle(centerCircle.center[0] - maxDistance * 2 + leftMoveDistance, centerCircle.center[1], smallRadius, sidePaint);
                updateSideColor(rightCircle);
                canvas.drawCircle(centerCircle.center[0] - maxDistance + rightMoveDistance, centerCircle.center[1], smallRadius, sidePaint);
                drawCircleBetween(canvas, leftCircle, centerCircle, breakDistance);
                drawCircleBetween(canvas, rightCircle, centerCircle, breakDistance);
                break;
            case 4:
                // Status 4 subtracts the offsets: the left circle runs from +maxDistance to -2 *
                // maxDistance and the right from +2 * maxDistance to -maxDistance, which brings
                // them back to where status 3 starts.
                leftCircle.center[0] = centerCircle.center[0] + maxDistance - leftMoveDistance;
                leftCircle.center[1] = centerCircle.center[1];
                leftCircle.radius = smallRadius;
                drawConnectedCircles(canvas, leftCircle, centerCircle, easeRatio, stretchLimit, breakDistance);
                rightCircle.center[0] = centerCircle.center[0] + maxDistance * 2 - rightMoveDistance;
                rightCircle.center[1] = centerCircle.center[1];
                rightCircle.radius = smallRadius;
                drawConnectedCircles(canvas, rightCircle, centerCircle, easeRatio, stretchLimit, breakDistance);
                updateSideColor(leftCircle);
                canvas.drawCircle(centerCircle.center[0] + maxDistance - leftMoveDistance, centerCircle.center[1], smallRadius, sidePaint);
                updateSideColor(rightCircle);
                canvas.drawCircle(centerCircle.center[0] + maxDistance * 2 - rightMoveDistance, centerCircle.center[1], smallRadius, sidePaint);
                drawCircleBetween(canvas, leftCircle, centerCircle, breakDistance);
                drawCircleBetween(canvas, rightCircle, centerCircle, breakDistance);
                break;
        }
    }

    /**
     * Builds a metaball-style bridge between two circles: two points on each circle, joined by two
     * cubic curves and two straight edges, filled with the central colour into the shared path
     * field.
     */
    public final void drawConnectedCircles(Canvas canvas,
                                      NotifyCallback leftCircle,
                                      NotifyCallback rightCircle,
                                      float easeRatio,
                                      float stretchLimit,
                                      float breakDistance) {

        // 两个圆的外接矩形
        RectF circle1 = new RectF();
        circle1.left = leftCircle.center[0] - leftCircle.radius;
        circle1.top = leftCircle.center[1] - leftCircle.radius;
        circle1.right = circle1.left + leftCircle.radius * 2;
        circle1.bottom = circle1.top + leftCircle.radius * 2;

        RectF circle2 = new RectF();
        circle2.left = rightCircle.center[0] - rightCircle.radius;
        circle2.top = rightCircle.center[1] - rightCircle.radius;
        circle2.right = circle2.left + rightCircle.radius * 2;
        circle2.bottom = circle2.top + rightCircle.radius * 2;

        // check if both circles do exist?
        float[] baseP1 = new float[]{circle1.centerX(), circle1.centerY()};
        float[] baseP2 = new float[]{circle2.centerX(), circle2.centerY()};

        // The centres come from the bounding rectangles, so they equal the input centres, and the
        // radii equal half the rectangle widths.
        float distance = distance(baseP1, baseP2);
        float radius1 = circle1.width() / 2;
        float radius2 = circle2.width() / 2;

        // No bridge is drawn when either radius is zero, when the circles are farther apart than
        // breakDistance, or when one circle lies inside the other.
        if (radius1 == 0 || radius2 == 0) {
            return;
        }
        // Detect how to draw the tangent.
        if (distance > breakDistance) {
            // too far to draw the goo.
            return;
        } else if (distance <= Math.abs(radius1 - radius2)) {
            // one circle is within the other.
            return;
        }

        // This local sum of radii shadows the maxDistance field and is used for the remaining
        // steps of this method.
        float maxDistance = radius1 + radius2;
        float d1, d2;
        // While the circles overlap, d1 and d2 are the half-angles to the intersection points,
        // from the law of cosines; otherwise they are zero.
        if (distance < maxDistance) {
            d1 = (float) Math.acos((radius1 * radius1 + distance * distance - radius2 * radius2)
                    / (2 * radius1 * distance));
            d2 = (float) Math.acos((radius2 * radius2 + distance * distance - radius1 * radius1)
                    / (2 * radius2 * distance));
        } else {
            d1 = 0f;
            d2 = 0f;
        }

        float[] vLine = new float[]{baseP2[0] - baseP1[0], baseP2[1] - baseP1[1]};

        float scale = 1f;
        // The scale stays 1 up to bigRadius + smallRadius and falls linearly to 1 - easeRatio at
        // breakDistance: for 10 + 8 = 18, breakDistance 40 and a distance of 29, scale = 1 - 11 *
        // 0.7 / 22 = 0.65.
        if (distance > bigRadius + smallRadius) {
            scale = 1 - (distance - (bigRadius + smallRadius)) * easeRatio
                    / (breakDistance - (bigRadius + smallRadius));
        }

        // angleBase points from the first circle to the second; angleOffset is the angle of the
        // outer common tangent for these radii.
        float angleBase = (float) Math.atan2(vLine[1], vLine[0]);
        float angleOffset = (float) Math.acos((radius1 - radius2) / distance);

        // Shrinking the offset by scale pulls the base points toward the line between the centres,
        // which narrows the neck as the circles separate.
        float angleOffsetD1 = (angleOffset - d1) * scale;

        float angle_1 = angleBase + d1 + angleOffsetD1;
        float angle_2 = angleBase - d1 - angleOffsetD1;
        // The points on the second circle mirror those on the first around the opposite direction,
        // angleBase + PI.
        float angle_3 = (float) (angleBase + Math.PI - d2 - (Math.PI - d2 - angleOffset) * scale);
        float angle_4 = (float) (angleBase - Math.PI + d2 + (Math.PI - d2 - angleOffset) * scale);

        float[] angle_p1 = polarOffset(angle_1, radius1);
        float[] angle_p2 = polarOffset(angle_2, radius1);
        float[] angle_p3 = polarOffset(angle_3, radius2);
        float[] angle_p4 = polarOffset(angle_4, radius2);

        // 四个基点
        float[] p1 = new float[]{angle_p1[0] + baseP1[0], angle_p1[1] + baseP1[1]};
        float[] p2 = new float[]{angle_p2[0] + baseP1[0], angle_p2[1] + baseP1[1]};
        float[] p3 = new float[]{angle_p3[0] + baseP2[0], angle_p3[1] + baseP2[1]};
        float[] p4 = new float[]{angle_p4[0] + baseP2[0], angle_p4[1] + baseP2[1]};

        // 控制点长度随两基点距离、拉伸程度以及两圆距离变化
        float[] p1p3 = new float[]{p1[0] - p3[0], p1[1] - p3[1]};
        // The control-arm length grows with the gap between the base points on the two circles and
        // is capped by scale * stretchLimit.
        float anchorChangeRate = Math.min(scale * stretchLimit,
                (float) Math.sqrt(p1p3[1] * p1p3[1] + p1p3[0] * p1p3[0]) / maxDistance);
        // Very close circles damp the arms further: below half the sum of radii the rate is scaled
        // by 2 * distance / sum.
        anchorChangeRate = Math.min(1f, distance * 2 / maxDistance) * anchorChangeRate;

        float c1_anchor1_length = radius1 * anchorChangeRate;
        float c2_anchor2_length = radius2 * anchorChangeRate;

        // 这里的anchor1和anchor2表示贝塞尔曲线的控制点，具体见贝塞尔曲线
        float[] anchor1 = polarOffset(angle_1 - (float) (Math.PI / 2), c1_anchor1_length);
        // Each control point lies along the tangent of its circle at the base point, a quarter
        // turn from the radius, so the curves leave the circles smoothly.
        float[] anchor2 = polarOffset(angle_3 + (float) (Math.PI / 2), c2_anchor2_length);
        float[] anchor3 = polarOffset(angle_4 - (float) (Math.PI / 2), c2_anchor2_length);
        float[] anchor4 = polarOffset(angle_2 + (float) (Math.PI / 2), c1_anchor1_length);

        // The shared path is reset before each bridge is built, so successive calls never
        // accumulate shapes.
        path.reset();
        path.moveTo(p1[0], p1[1]);
        path.cubicTo(p1[0] + anchor1[0], p1[1] + anchor1[1], p3[0] + anchor2[0], p3[1] + anchor2[1], p3[0], p3[1]);
        path.lineTo(p4[0], p4[1]);
        path.cubicTo(p4[0] + anchor3[0], p4[1] + anchor3[1], p2[0] + anchor4[0], p2[1] + anchor4[1], p2[0], p2[1]);
        path.lineTo(p1[0], p1[1]);
        path.close();

        // The bridge uses the central colour so it blends into the central circle it is joined to.
        pathPaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_center));
        canvas.drawPath(path, pathPaint);
    }

    /**
     * Draws the central circle, always at centerCircle's position with the second argument's
     * radius, enlarged as the side circle comes closer.
     */
    public final void drawCircleBetween(Canvas canvas, NotifyCallback leftCircle, NotifyCallback rightCircle, float breakDistance) {
        float distance = distance(leftCircle.center, rightCircle.center);
        distance = Math.abs(distance);
        float currentRadius = rightCircle.radius;
        // Beyond breakDistance the radius is unscaled.
        if (distance > breakDistance) {
            //距离大于骝断距离，圆的缩放倍数为1
            canvas.drawCircle(centerCircle.center[0], centerCircle.center[1], currentRadius, centerPaint);
        } else {
            //距离越近中心圆越大，最大缩放倍数为 scaleRatio + 1
            float lerpRatio = (1 - distance / breakDistance) * scaleRatio;
            // For breakDistance 40, a distance of 10 and scaleRatio 0.3: lerpRatio = 0.75 * 0.3 =
            // 0.225, so the radius is multiplied by 1.225; at distance 0 the factor reaches 1.3.
            float easeRatio = (lerpRatio + 1);
            canvas.drawCircle(centerCircle.center[0], centerCircle.center[1], currentRadius * easeRatio, centerPaint);
        }
    }

    //两点间距离
    public final float distance(float[] p1, float[] p2) {
        // Euclidean distance between two {x, y} points.
        float dx = p1[0] - p2[0];
        float dy = p1[1] - p2[1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    //通过角度和长度获取坐标偏移
    public final float[] polarOffset(float radian, float distance) {

        // Converts an angle in radians and a length into an {dx, dy} offset that callers add to a
        // centre.
        float px = (float) (Math.cos(radian) * distance);
        float py = (float) (Math.sin(radian) * distance);

        return new float[]{px, py};
    }

    /**
     * 根据合并或者拉伸程度改变边上圆显示的颜色
     *
     * @param circle 边上的圆
     */
    public final void updateSideColor(NotifyCallback circle) {
        // Below bigRadius + 2 * smallRadius the side circle takes the full central colour; above
        // breakDistance it takes the full side colour.
        float min = bigRadius + 2 * smallRadius;
        float distance = distance(circle.center, centerCircle.center);
        if (distance > breakDistance) {
            //完全拉伸
            sidePaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_side));
        } else if (distance < min) {
            //完全融合
            sidePaint.setColor(ContextCompat.getColor(getContext(), R.color.loading_center));
        } else {
            //部分融合
            int startColor = ContextCompat.getColor(getContext(), R.color.loading_center);
            int endColor = ContextCompat.getColor(getContext(), R.color.loading_side);
            // The ratio is 0 at min and 1 at breakDistance: with min 18 and breakDistance 40, a
            // distance of 29 gives 0.5.
            float ratio = (distance - min) / (breakDistance - min);
            // Splits both colours into ARGB channels; the mask drops the sign bits that the
            // arithmetic shift copies in.
            int sA = (startColor >> 24) & 0xFF;
            int eA = (endColor >> 24) & 0xFF;
            int sR = (startColor >> 16) & 0xFF;
            int eR = (endColor >> 16) & 0xFF;
            int sG = (startColor >> 8) & 0xFF;
            int eG = (endColor >> 8) & 0xFF;
            int sB = startColor & 0xFF;
            int eB = endColor & 0xFF;

            // Each channel moves linearly from the central colour toward the side colour by the
            // ratio, truncated to an int.
            sA += (int) (ratio * (eA - sA));
            sR += (int) (ratio * (eR - sR));
            sG += (int) (ratio * (eG - sG));
            sB += (int) (ratio * (eB - sB));

            // Recombines the channels into an ARGB int for the shared sidePaint.
            startColor = sA << 24 | sR << 16 | sG << 8 | sB;
            sidePaint.setColor(startColor);
        }
    }

    /**
     * 空实现了接口的一些方法
     */
    public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

        public AnimationListenerAdapter() {
            super();
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * 左侧小球移动的动画
     */
    public class LeftMoveAnimation extends Animation {

        /**
         * Zeroing in the constructor makes any frame drawn before the first transformation start
         * from the beginning of the sweep.
         */
        public LeftMoveAnimation() {
            leftMoveDistance = 0;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The offset grows from 0 to 3 * maxDistance over the animation and triggers a redraw
            // on each step.
            leftMoveDistance = interpolatedTime * maxDistance * 3;
            invalidate();
        }
    }

    /**
     * 右侧小球移动的动画
     */
    public class RightMoveAnimation extends Animation {

        /**
         * Zeroing here has the same purpose as in LeftMoveAnimation, for the right circle.
         */
        public RightMoveAnimation() {
            rightMoveDistance = 0;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            //两个小球移动时 最大距离为原本距离的3倍
            rightMoveDistance = interpolatedTime * maxDistance * 3;
            invalidate();
        }
    }

    /**
     * 两侧小球同时移动
     */
    public class BothMoveAnimation extends Animation {

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // The two offsets grow at different rates, maxDistance and 2 * maxDistance, so the
            // circles meet and end side by side on the left.
            super.applyTransformation(interpolatedTime, t);
            //左侧小球移动的距离
            leftMoveDistance = interpolatedTime * maxDistance;
            //右侧小球移动的距离
            rightMoveDistance = interpolatedTime * maxDistance * 2;
            invalidate();
        }
    }
}
