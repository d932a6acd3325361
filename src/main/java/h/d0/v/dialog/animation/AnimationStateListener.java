package h.d0.v.dialog.animation;

import android.view.animation.Animation;

import app.base.common.util.dialog.state.DialogFlags;

/**
 * Keeps DialogFlags.animating true while an animation runs, so animateOut and dismissDialog
 * skip overlapping dismissals.
 */
public class AnimationStateListener implements Animation.AnimationListener {

    public AnimationStateListener(DialogWindowView context) {
    }

    public void onAnimationStart(Animation animation) {
        DialogFlags.animating = true;
    }

    public void onAnimationEnd(Animation animation) {
        DialogFlags.animating = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

}
