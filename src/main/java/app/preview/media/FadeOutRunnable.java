package app.preview.media;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Starts a 600 ms fade from opaque to transparent, then sets View.GONE so the view takes no layout
 * space.
 */
public final class FadeOutRunnable implements Runnable {

    public final TextView textView;

    public FadeOutRunnable(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void run() {
        TextView textView = this.textView;
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(600L);
        textView.startAnimation(alphaAnimation);
        textView.setVisibility(View.GONE);
    }
}
