/*
 * One-shot animator listener that must be added to the same view it holds. Its start callback
 * records the view's min frame, and its end, cancel or repeat callbacks put that value back and
 * detach it.
 */
package app.ptr;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;

import org.jetbrains.annotations.Nullable;

/**
 * 动画开始时临时改用目标起始帧，结束、取消或重复时恢复原起始帧并移除自身。
 */
public final class LottieMinFrameListener implements Animator.AnimatorListener {
    public final LottieAnimationView view;
    public final int targetMinFrame;
    public int savedMinFrame;

    public LottieMinFrameListener(LottieAnimationView view, int targetMinFrame) {
        this.view = view;
        this.targetMinFrame = targetMinFrame;
        savedMinFrame = Integer.MIN_VALUE;
    }

    @Override
    public void onAnimationStart(@Nullable Animator animation) {
        // The float min frame is truncated to int, so 12.7 is restored as 12.
        savedMinFrame = (int) view.getMinFrame();
        view.setMinFrame(targetMinFrame);
    }

    @Override
    public void onAnimationEnd(@Nullable Animator animation) {
        view.setMinFrame(savedMinFrame);
        view.removeAnimatorListener(this);
    }

    @Override
    public void onAnimationCancel(@Nullable Animator animation) {
        view.setMinFrame(savedMinFrame);
        view.removeAnimatorListener(this);
    }

    @Override
    public void onAnimationRepeat(@Nullable Animator animation) {
        // Removing itself on the first repeat means later loops keep the restored min frame rather
        // than the target one.
        view.setMinFrame(savedMinFrame);
        view.removeAnimatorListener(this);
    }
}
