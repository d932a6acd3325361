package app.image.api;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ralsavex.uilib.topnotification.TopNotifyPop;

/**
 * Ends TopNotifyPop.slideOut: once the pop has slid up out of sight it is hidden again.
 */
public class SlideOutListener extends AnimatorListenerAdapter {

    public final TopNotifyPop pop;

    public SlideOutListener(TopNotifyPop pop) {
        this.pop = pop;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        pop.setVisibility(View.INVISIBLE);
    }
}
