/*
 * Animator callback for the station-wide popup view: it makes the view visible as soon as its
 * animation starts, and it ignores cancel, end and repeat.
 */
package h.d0.im.notice

import android.animation.Animator
import android.view.View
import com.ralsavex.im.sdk.notice.TotalStationPopView

class PopViewAnimatorListener(val popView: TotalStationPopView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        popView.visibility = View.VISIBLE
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
