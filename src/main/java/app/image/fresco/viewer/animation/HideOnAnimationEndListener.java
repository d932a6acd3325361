/*
 * Animation listener that, when the animation ends, hides the photo view and indicator view of one
 * BigImageView; start and repeat do nothing.
 */
package app.image.fresco.viewer.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ralsavex.uilib.image.originalimageview.bigimageviewer.view.BigImageView;

public class HideOnAnimationEndListener implements Animation.AnimationListener {
    public final BigImageView view;

    public HideOnAnimationEndListener(final BigImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // This space is intentionally left blank
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Each view is checked on its own, so a null one is skipped and the other is still hidden;
        // GONE also removes it from layout.
        ImageView photoView = view.photoView;
        if (photoView != null) {
            photoView.setVisibility(View.GONE);
        }
        View indicatorView = view.indicatorView;
        if (indicatorView != null) {
            indicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
        // This space is intentionally left blank
    }
}
