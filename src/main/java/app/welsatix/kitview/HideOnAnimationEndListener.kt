/*
 * Once an animation ends, tells the kit view to save its icon position.
 */
package app.welsatix.kitview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.ralsavex.zzkit.entry.kitview.AbsZZKitView

class HideOnAnimationEndListener(private val kitView: AbsZZKitView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        kitView.saveIconPosition()
    }
}
