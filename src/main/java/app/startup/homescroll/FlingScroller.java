package app.startup.homescroll;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * HomeRecyclerView 的惯性滑动状态：每个方向一个 AxisScroller，按帧推进（mode 0 为定长滚动，1 为惯性滑动），
 * 以恒定减速度从初速度减到 0。
 */
public class FlingScroller {

    public int mode;
    public final Interpolator interpolator = new DecelerateInterpolator();
    public final AxisScroller scrollerX;
    public final AxisScroller scrollerY;
    /**
     * 减速度，像素/秒²
     */
    public final float deceleration;

    public FlingScroller(Context context) {
        deceleration = 9.80665f * 39.37f * context.getResources().getDisplayMetrics().density * 160f
                * ViewConfiguration.getScrollFriction();
        scrollerX = new AxisScroller();
        scrollerY = new AxisScroller();
    }

    public final boolean isFinished() {
        return scrollerX.finished && scrollerY.finished;
    }

    public final void stop() {
        scrollerX.finish();
        scrollerY.finish();
    }

    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        mode = 1;
        scrollerX.fling(startX, velocityX, minX, maxX);
        scrollerY.fling(startY, velocityY, minY, maxY);
    }

    public final class AxisScroller {
        public int start;
        public int current;
        public int finalPosition;
        public int velocity;
        public long startTime;
        public int duration;
        public boolean finished = true;

        public void fling(int start, int velocity, int min, int max) {
            this.start = current = start;
            this.velocity = velocity;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            duration = (int) (1000 * Math.abs(velocity) / deceleration);
            int distance = Math.round(Math.signum(velocity) * velocity * (float) velocity / (2 * deceleration));
            finalPosition = (int) Math.max(min, Math.min(max, (long) start + distance));
            finished = duration == 0;
        }

        /**
         * 推进到当前时间；到达终点时返回 false
         */
        public boolean update() {
            long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
            if (elapsed >= duration) {
                current = finalPosition;
                return false;
            }
            float t = elapsed / (float) duration;
            current = start + Math.round((finalPosition - start) * (1 - (1 - t) * (1 - t)));
            return true;
        }

        public boolean continueWhenFinished() {
            return false;
        }

        public void finish() {
            current = finalPosition;
            finished = true;
        }
    }
}
