package base.core.lib.ui.ext.constraint

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Edits this layout's constraints in a ConstraintSet and applies them.
 */
fun ConstraintLayout.applyConstraint(block: ConstraintSet.() -> Unit) {
    val set = ConstraintSet()
    set.clone(this)
    set.block()
    set.applyTo(this)
}

/**
 * Drops the view's top and bottom constraints.
 */
fun ConstraintSet.clearTopAndBottomConstraints(view: View) {
    clear(view.id, ConstraintSet.TOP)
    clear(view.id, ConstraintSet.BOTTOM)
}
