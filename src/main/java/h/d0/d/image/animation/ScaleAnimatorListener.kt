/*
 * Handles the second half of a pulse. On start, it makes the view visible. When the scale-up ends
 * normally, it animates the view back to 1x over 700 ms. A cancelled run sets a flag so the
 * scale-back is skipped, because Animator still calls onAnimationEnd after a cancel.
 */
package h.d0.d.image.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView

class ScaleAnimatorListener(private val imageView: ImageView) : AnimatorListenerAdapter() {
    private var cancelled = false
        private set

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (cancelled) return
        imageView.apply {
            clearAnimation()
            animate().scaleX(1f)
                .scaleY(1f)
                .setDuration(700)
                .setListener(null)
                .start()
        }
    }

    override fun onAnimationStart(animation: Animator) {
        imageView.visibility = View.VISIBLE
    }
}
