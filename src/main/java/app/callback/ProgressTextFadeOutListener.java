package app.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ralsavex.base.preview.OriginalImagePager;
import com.ralsavex.uilib.common.ProgressTextView;

/**
 * Hides the progress text of an original-image page once its fade-out has ended.
 */
public class ProgressTextFadeOutListener extends AnimatorListenerAdapter {
    public final OriginalImagePager.MediaPagerAdapter pagerAdapter;
    public final ProgressTextView progressText;

    public ProgressTextFadeOutListener(OriginalImagePager.MediaPagerAdapter pagerAdapter, ProgressTextView progressText) {
        this.pagerAdapter = pagerAdapter;
        this.progressText = progressText;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        progressText.setVisibility(View.GONE);
    }
}
