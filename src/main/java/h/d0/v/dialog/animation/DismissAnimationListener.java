/*
 * Listens to the mask exit animation. It raises DialogFlags.animating when the animation starts,
 * and when it ends it posts a DismissRunnable onto the background view so teardown runs later from
 * the view's message queue. Nothing is posted when the background was already torn down.
 */
package h.d0.v.dialog.animation;

import android.view.animation.Animation;

import app.base.common.util.dialog.state.DialogFlags;

public class DismissAnimationListener implements Animation.AnimationListener {
    public final DialogWindowView owner;

    public DismissAnimationListener(DialogWindowView context) {
        this.owner = context;
    }

    public void onAnimationStart(Animation animation) {
        DialogFlags.animating = true;
    }

    public void onAnimationEnd(Animation animation) {
        // A null background means the owner was already torn down, so there is nothing to post to.
        if (this.owner.backgroundView == null) {
        } else {
            this.owner.backgroundView.post(new DismissRunnable(this));
        }

    }

    public void onAnimationRepeat(Animation animation) {
    }

}
