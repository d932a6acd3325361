/*
 * Drives a DialogStyleLayout's show/hide animation from a float ValueAnimator. Each frame stores
 * the value on the dialog and sets it as the background alpha. From 0.01 upward it also makes the
 * content visible and then slides or fades it according to dialog.dialogStyle.type. Slide offsets
 * scale with the content's percent width or height of the dialog, so a value of 1 leaves the
 * content at its laid-out position.
 */
package app.ui.dialog.slide

import android.animation.ValueAnimator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralsavex.module.dialog_style_layout.DialogStyleLayout

/**
 * 动画更新
 */
class DialogAnimationUpdater(private val dialog: DialogStyleLayout) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast requires a float animator; an int-valued animator would throw
        // ClassCastException.
        val value = animator.animatedValue as Float
        dialog.animationStartValue = value
        dialog.backgroundView.alpha = value
        // Below 0.01 only the background changes, so near-zero frames never reveal or move the
        // content.
        if (dialog.animationStartValue < 0.01F) {
            return
        }

        if (dialog.contentContainer.visibility != View.VISIBLE) {
            dialog.contentContainer.visibility = View.VISIBLE
        }
        when (dialog.dialogStyle.type) {
            // slide in from the left
            33 -> {
                (dialog.contentContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // For example, value 0.5, percent width 0.8 and width 1000 give -400. Value 0
                    // gives -800, one full content width to the left. Value 1 gives 0.
                    dialog.contentContainer.translationX = ((value - 1) * matchConstraintPercentWidth * dialog.width)
                }
            }
            // slide in from the right
            34 -> {
                (dialog.contentContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                    dialog.contentContainer.translationX = ((1 - value) * matchConstraintPercentWidth * dialog.width)
                }
            }
            // slide in from the top
            35 -> {
                (dialog.contentContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                    dialog.contentContainer.translationY = ((value - 1) * matchConstraintPercentHeight * dialog.height)
                }
            }
            // slide in from the bottom
            36 -> {
                (dialog.contentContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                    dialog.contentContainer.translationY = ((1 - value) * matchConstraintPercentHeight * dialog.height)
                }
            }
            // fade
            37 -> {
                // Any other type gets no content movement or fade, only the background alpha
                // above.
                dialog.contentContainer.alpha = value
            }
        }
    }
}
