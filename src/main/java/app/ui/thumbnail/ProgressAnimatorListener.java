/*
 * Animator update listener that spins a LoadCircleProgressView: each frame copies the animator's
 * integer value into the view's start angle, folds it below 360, and requests a redraw through
 * postInvalidate, which works from any thread.
 */
package app.ui.thumbnail;

import android.animation.ValueAnimator;

import com.ralsavex.view.LoadCircleProgressView;

import java.util.Objects;

import app.text.util.StringHelper;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final LoadCircleProgressView progressView;

    public ProgressAnimatorListener(LoadCircleProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        LoadCircleProgressView progress = this.progressView;
        Objects.requireNonNull(progress);
        // The animator must produce Integer values; any other type throws ClassCastException here.
        progress.startAngle = (Integer)animation.getAnimatedValue();
        // Only one 360 is subtracted, so 370 becomes 10 but 730 becomes 370.
        if (progress.startAngle >= 360) {
            progress.startAngle -= 360;
        }

        StringHelper.newBuilderFromString("context -> ").append(progress.getContext()).append(" setAnimation --> ").append(animation.getAnimatedValue()).append(" mAngle -> ").append(progress.startAngle).toString();
        progress.postInvalidate();
    }
}
