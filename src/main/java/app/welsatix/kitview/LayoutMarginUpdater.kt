/*
 * On each animation frame, writes the animator's value into the left margin and relayouts the kit
 * view, so the animator must produce Int values.
 */
package app.welsatix.kitview

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.ralsavex.zzkit.entry.kitview.AbsZZKitView

class LayoutMarginUpdater(
    private val layoutAttrs: FrameLayout.LayoutParams,
    private val kitView: AbsZZKitView
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        layoutAttrs.leftMargin = animation.animatedValue as Int
        kitView.updateLayout(kitView.tag, false)
    }
}
