/*
 * Animation-end listener that fades the given view out with a spring on its alpha property,
 * targeting fully transparent.
 */
package app.media.store.ui.capture;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

public final class FadeOutAnimationEndListener implements DynamicAnimation.OnAnimationEndListener {
    public final View view;

    public FadeOutAnimationEndListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(DynamicAnimation dynamicAnimation, boolean canceled, float value, float velocity) {
        SpringAnimation fadeOut = new SpringAnimation(view, DynamicAnimation.ALPHA, 0.0F);
        // The stiffness is far below the library's default medium stiffness, so the fade is slow.
        // A damping ratio of 1 keeps the alpha from overshooting past zero.
        fadeOut.getSpring().setStiffness(100.0F);
        fadeOut.getSpring().setDampingRatio(1.0F);
        fadeOut.start();
    }
}
